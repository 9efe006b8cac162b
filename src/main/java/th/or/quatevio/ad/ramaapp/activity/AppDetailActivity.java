/*
 * Shows one appointment's details from the local appointment store and lets the patient check in,
 * cancel a check-in, postpone, chat with staff, call the clinic and share a text summary. onCreate
 * inflates the layout and binds the views once. Each onResume reloads the patient and token,
 * reattaches the click listeners and, depending on the intent's viewType, loads from the local
 * store, fetches from ApiRepository2 first, or sends the user to login. loadAppointment fills
 * either the before-check-in or the after-check-in layout and caches times and status in fields,
 * then updateButtons picks the visible buttons and dialogs from the status code and the clock. Bus
 * events received between onStart and onStop update the chat label, room or status, or show a
 * rejection dialog while the screen is open.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentKey;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.StatusLabels;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;
import th.or.quatevio.ad.ramaapp.viewgroup.IconButton;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/**
 * View fields are set once by bindViews; appointment fields are overwritten on every
 * loadAppointment call, so they always reflect the latest load.
 */
public class AppDetailActivity extends AppCompatActivity {

    /**
     * Plain-text summary for the share menu; loadAppointment clears and rebuilds it at its end, so
     * it stays empty until the first load finishes.
     */
    private StringBuilder shareText;
    private FirebaseAnalytics analytics;
    private Toolbar toolbar;
    private Patient patient;
    private IconButton chatButton;
    private LinearLayout bottomLayout;
    RelativeLayout detailLayout;
    private Button callButton;
    /**
     * The call button's own text colours and background, saved in bindViews so updateButtons can
     * restore them after greying the button out.
     */
    private android.content.res.ColorStateList callButtonTextColors;
    private android.graphics.drawable.Drawable callButtonBackground;
    ProgressFragment progressFragment;
    Button checkinButton;
    Button uncheckinButton;
    private Button clinicCheckinButton;
    Button postponeButton;
    /**
     * Copied from isReAppointment(); when false, the default status branch always hides the
     * postpone button.
     */
    private boolean canPostpone;
    LinearLayout beforeCheckinLayout;
    private TextView hnValue;
    private TextView timeValue;
    private TextView doctorValue;
    private TextView clinicValue;
    private TextView departmentValue;
    private TextView locationValue;
    private TextView activityValue;
    private TextView noteValue;
    private TextView statusValue;
    LinearLayout afterCheckinLayout;
    private TextView nameView;
    private TextView hnView;
    private TextView roomView;
    private TextView timeView;
    private TextView doctorView;
    private TextView departmentView;
    private TextView locationView;
    private TextView statusView;
    private LinearLayout beforeRoomLayout;
    private LinearLayout afterRoomLayout;
    private TextView roomValue2;
    private View beforeLine;
    private View afterLine;
    private LinearLayout beforeStatusLayout;
    private View beforeStatusLine;
    private LinearLayout afterStatusLayout;
    private View afterStatusLine;
    private LinearLayout afterRemarkLayout;
    private LinearLayout beforeRemarkLayout;
    private View beforeRemarkLine;
    private View afterRemarkLine;
    private TextView remarkValue;
    private TextView remarkView;
    private String viewType;
    String appointmentId;
    /**
     * Numeric status of the loaded appointment; updateButtons and updateCheckinButtons both branch
     * on its value.
     */
    private int appointmentStatus;
    private String doctorLabel;
    /**
     * Holds either the word for today or the Thai-formatted appointment date. updateCheckinButtons
     * fills it and the check-in confirmation message inserts it.
     */
    private String checkinDateText;
    /**
     * Today's clinic opening and closing times, built by parseTimeRange; the call button is
     * enabled only between them.
     */
    private Calendar startTime;
    private Calendar endTime;
    private String phoneNumber;
    private boolean checkedIn;
    /**
     * checkinTime and activityDate bound the check-in window and are parsed from the clinic's
     * check-in start and end dates; checkinTime also decides when cancelling a check-in is
     * offered.
     */
    private org.joda.time.DateTime checkinTime;
    private org.joda.time.DateTime appointmentDate;
    private org.joda.time.DateTime activityDate;
    /**
     * Set from the appointment change's reject reason by loadAppointment and by the index 5 bus
     * event; showRejectedDialog puts it into its message.
     */
    private String doctorName;
    /**
     * Holds the appointment's getAppDate() string, which the share text formats as a long Thai
     * date; the local clinicName inside loadAppointment shadows it.
     */
    private String clinicName;
    private String appointmentTime;
    private int chatCount;
    private String chatLabel;
    /**
     * User id of the latest patient from SettingRepository, reloaded in onResume and passed as the
     * token to every ApiRepository2 call here; when empty, loadOrLogin sends the user to login.
     */
    String token;

    /**
     * Retrieve data and bind with view
     */
    final void loadDetail() {
        // The notification clear takes a callback and this method does not wait for it.
        // loadAppointment reads the local store directly, so the appointment must already be saved
        // there before this runs.
        AppPreferences.getInstance().updateShortcutBadge();
        // With no token, no server call is made.
        if (!TextUtils.isEmpty(token)) {
            ApiRepository2.getInstance()
                    .clearNotification(token, new AppDetailNoopCallback(this));
        }
        loadAppointment();
        // Dismisses the progress dialog shown by loadIntentData, then reveals the layout that the
        // notify paths hid with INVISIBLE.
        progressFragment.dismiss();
        detailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used for status 21. It cannot be closed by touching outside or by back, so OK is the only
     * way out; OK dismisses it and sends the cancel confirmation.
     */
    private void showExpiredDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("ยกเลิกการเลื่อนนัด");
        alertDialog.setMessage("การเลื่อนนัดหมายถูกยกเลิก เนื่องจากเลยวันนัดหมาย");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.text_ok), (dialog, which) ->
                {
                    alertDialog.dismiss();
                    cancelExpiredAppointment();
                });
        alertDialog.setCancelable(false);
        // Returns false for the back key while the dialog shows, leaving that key to the dialog,
        // which setCancelable(false) keeps open. Any other key returns true and is consumed.
        alertDialog.setOnKeyListener((dialog, keyCode, event) ->
                keyCode != KeyEvent.KEYCODE_BACK || !alertDialog.isShowing());
        alertDialog.show();
    }

    /**
     * Used for status 5 and for the index 5 bus event; callers set doctorName from the change's
     * reject reason first. OK logs an analytics event and then confirms the rejection to the
     * server.
     */
    private void showRejectedDialog() {
        String message = "การเลื่อนนัดหมายถูกยกเลิกเนื่องจาก " + doctorName
                + " กรุณามาตามวันนัดหมายเดิม";
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("ยกเลิกการเลื่อนนัด");
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.text_ok), (dialog, which) ->
                {
                    alertDialog.dismiss();

                    Bundle params = new Bundle();
                    params.putString("action",
                            "ActionAppointChangeRejectConfirm");
                    analytics.logEvent("rama_event", params);

                    confirmRejection();
                });
        alertDialog.setCancelable(false);
        // Same key handling as the expired dialog: back goes to the non-cancelable dialog and all
        // other keys are consumed.
        alertDialog.setOnKeyListener((dialog, keyCode, event) ->
                keyCode != KeyEvent.KEYCODE_BACK || !alertDialog.isShowing());
        alertDialog.show();

    }

    /**
     * Shows the checkin_dialog layout with only a close button. setCancelable(false) keeps back
     * presses and outside taps from closing it, and the title bar is removed before show.
     */
    final void showCheckinDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                this);

        View dialogView = View.inflate(this,
                R.layout.checkin_dialog, null);
        dialogBuilder.setView(dialogView);

        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton(getString(R.string.close),
                (dialog, id) -> dialog.dismiss());
        Dialog alert = dialogBuilder.create();

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    /**
     * Asks whether to postpone. The postpone choice opens PostponeActivity for this appointmentId;
     * the other button only cancels the dialog.
     */
    final void showUncheckinDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder
                .setTitle(getString(R.string.btn_uncheckin));
        alertDialogBuilder.setMessage("ท่านต้องการเลื่อนนัดหรือไม่ ?");
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("เลื่อนนัด",
                        (dialog, id) -> {
                            dialog.cancel();

                            Intent intent = new Intent(AppDetailActivity.this,
                                    PostponeActivity.class);
                            intent.putExtra("AppSelectedId", appointmentId);
                            startActivity(intent);
                        })
                .setNegativeButton("ไม่เลื่อนนัด",
                        (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Shows progress, then asks the server to confirm the cancellation, passing token as both user
     * arguments; AppDetailBackCallback receives this activity for the result.
     */
    private void cancelExpiredAppointment() {
        progressFragment.showDialog(this);
        ApiRepository2.getInstance().cancelAppointmentConfirm(
                appointmentId,
                token, token,
                new AppDetailBackCallback(this)
        );
    }

    /**
     * Shows progress and sends the rejection confirmation with the same arguments;
     * AppDetailResultDialogCallback gets this activity for the reply.
     */
    private void confirmRejection() {
        progressFragment.showDialog(this);
        ApiRepository2
                .getInstance()
                .rejectAppointmentConfirm(
                        appointmentId,
                        token,
                        token,
                        new AppDetailResultDialogCallback(this));
    }

    /**
     * Called once from onCreate after setContentView and before any other code touches these
     * views. The postpone and chat buttons start hidden; updateButtons is the only code here that
     * reveals them.
     */
    private void bindViews() {
        progressFragment = ProgressFragment.newInstance();
        detailLayout = findViewById(R.id.appDetailRelativeLayout);
        checkinButton = findViewById(R.id.buttonCheckin);
        uncheckinButton = findViewById(R.id.buttonUncheckin);
        clinicCheckinButton = findViewById(R.id.buttonChekinAtClinic);
        postponeButton = findViewById(R.id.buttonPostpone);
        chatButton = findViewById(R.id.buttonChat);
        callButton = findViewById(R.id.buttonCall);
        // Saved before anything restyles the button, so the disabled grey, transparent look can be
        // undone later.
        callButtonTextColors = callButton.getTextColors();
        callButtonBackground = callButton.getBackground();
        bottomLayout = findViewById(R.id.layout_bottom);
        beforeCheckinLayout = findViewById(R.id.layout_before_chckin);
        beforeRoomLayout = findViewById(R.id.beforeRoomLayout);
        beforeRemarkLayout = findViewById(R.id.beforeRemarkLayout);
        beforeLine = findViewById(R.id.beforeLine);
        beforeRemarkLine = findViewById(R.id.beforeRemarkLine);
        hnValue = findViewById(R.id.textViewHNValue);
        timeValue = findViewById(R.id.textViewTimeValue);
        doctorValue = findViewById(R.id.textViewDoctorValue);
        roomValue2 = findViewById(R.id.textViewRoom);
        clinicValue = findViewById(R.id.textViewClinicValue);
        departmentValue = findViewById(R.id.textViewDepValue);
        locationValue = findViewById(R.id.textViewLocationValue);
        activityValue = findViewById(R.id.textViewActivityValue);
        noteValue = findViewById(R.id.textViewNoteValue);
        statusValue = findViewById(R.id.textViewStatusValue);
        beforeStatusLayout = findViewById(R.id.beforeStatusLayout);
        beforeStatusLine = findViewById(R.id.beforeStatusLine);
        remarkValue = findViewById(R.id.textViewRemark);
        afterCheckinLayout = findViewById(R.id.layout_after_checkin);
        afterRoomLayout = findViewById(R.id.afterRoomLayout);
        afterRemarkLayout = findViewById(R.id.afterRemarkLayout);
        afterRemarkLine = findViewById(R.id.afterRemarkLine);
        afterLine = findViewById(R.id.afterLine);
        nameView = findViewById(R.id.tvName);
        hnView = findViewById(R.id.tvHn);
        roomView = findViewById(R.id.tvRoom);
        timeView = findViewById(R.id.tvTime);
        doctorView = findViewById(R.id.tvDoctor);
        departmentView = findViewById(R.id.tvDep);
        locationView = findViewById(R.id.tvLocation);
        statusView = findViewById(R.id.tvStatus);
        afterStatusLayout = findViewById(R.id.afterStatusLayout);
        afterStatusLine = findViewById(R.id.afterStatusLine);
        remarkView = findViewById(R.id.tvRemark);
        postponeButton.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);
        shareText = new StringBuilder();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation arrow finishes the activity directly rather than going through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Runs on every onResume, so coming back from postpone, chat or login reloads the screen.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        viewType = intent.getStringExtra("viewType");

        // AppSelectedId takes priority over id. With neither extra present, appointmentId keeps
        // its earlier value, which is null on a first launch.
        if (intent.getStringExtra("AppSelectedId") != null) {
            appointmentId = intent.getStringExtra("AppSelectedId");
        } else if (intent.getStringExtra("id") != null) {
            appointmentId = intent.getStringExtra("id");

        }

        // notifyCenter always refreshes the whole list from the server first. notilogFragment uses
        // the local row when there is one and otherwise fetches only this appointment. Any other
        // non-empty value does nothing here. Null or empty goes through loadOrLogin.
        if (!TextUtils.isEmpty(viewType)) {
            if (viewType.equals("notifyCenter")) {
                // Kept invisible until loadDetail shows it, so old content does not appear while
                // loading.
                detailLayout.setVisibility(View.INVISIBLE);
                progressFragment.showDialog(this);
                ApiRepository2.getInstance().getAppointmentList(token, new AppDetailSaveCallback(this));
            } else if (viewType.equals("notilogFragment")) {
                detailLayout.setVisibility(View.INVISIBLE);
                Appointment appointment = new AppointmentRepository(
                        AppDetailActivity.this).getAppointment(appointmentId);

                // Without a local row loadAppointment would have nothing to read, so this
                // appointment is fetched from the server first.
                if (appointment == null) {
                    progressFragment.showDialog(this);
                    ApiRepository2.getInstance().getAppointment(
                            false, token, appointmentId, new AppDetailRefreshCallback(this)
                    );
                } else {
                    loadDetail();
                }
            }
        } else {
            progressFragment.showDialog(this);
            loadOrLogin();
        }
    }

    /**
     * Runs at the end of every loadAppointment. It sets the check-in buttons first, then the
     * postpone and chat buttons by status, then the call button by time of day.
     */
    private void updateButtons() {
        updateCheckinButtons();
        // Statuses 2 and 3 only reveal chat and leave postpone as it was. -1, 0 and 4 hide
        // postpone. 20 shows chat without postpone. 21 hides both and asks to cancel the expired
        // change. Any other value goes to the date check.
        switch (appointmentStatus) {
            case -1:
            case 0:
                postponeButton.setVisibility(View.GONE);
                break;
            case 2:
                chatButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                chatButton.setIcon(R.drawable.icon_chat_confirm);
                chatButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                postponeButton.setVisibility(View.GONE);
                break;
            case 20:
                chatButton.setVisibility(View.VISIBLE);
                postponeButton.setVisibility(View.GONE);
                break;
            case 21:
                chatButton.setVisibility(View.GONE);
                postponeButton.setVisibility(View.GONE);
                showExpiredDialog();
                break;
            case 5:
                showRejectedDialog();
                // falls through to the postpone check
            default:
                // daysBetween counts from the appointment day's midnight to today's midnight, so a
                // positive diff means the day has passed. An appointment on the 10th viewed on the
                // 12th gives 2 and hides the button; viewed on the 10th it gives 0 and shows it.
                if (canPostpone) {
                    int diff = Days.daysBetween(
                                    appointmentDate.withTimeAtStartOfDay(),
                                    (new org.joda.time.DateTime())
                                            .withTimeAtStartOfDay())
                            .getDays();
                    if (diff > 0) {
                        postponeButton.setVisibility(View.GONE);
                    } else {
                        postponeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    postponeButton.setVisibility(View.GONE);
                }
                break;
        }

        // Any exception while comparing or styling hides the whole bottom bar instead of
        // propagating.
        try {
            Calendar now = Calendar.getInstance();

            // Both bounds are today's date with the clinic hours, and they are inclusive. With
            // hours 08:30 to 16:00, 07:59 disables the button and 12:00 enables it. The seconds
            // and milliseconds of each bound come from the moment parseTimeRange ran.
            if (now.getTimeInMillis() < startTime.getTimeInMillis()
                    || now.getTimeInMillis() > endTime
                    .getTimeInMillis()) {
                callButton.setEnabled(false);
                callButton.setTextColor(getResources().getColor(
                        R.color.gray));
                callButton.setBackgroundColor(Color.TRANSPARENT);
            } else {
                callButton.setEnabled(true);
                callButton.setTextColor(callButtonTextColors);
                android.support.v4.view.ViewCompat.setBackground(callButton, callButtonBackground);
            }
        } catch (Exception e) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only statuses 1, 6, 7 and 8 touch the three check-in buttons; for any other status they keep
     * their current visibility.
     */
    private void updateCheckinButtons() {
        switch (appointmentStatus) {
            case 1:
            case 7:
            case 6:
            case 8:
                // With no check-in start date there is no check-in action, so all three buttons
                // are hidden.
                if (checkinTime != null) {
                    if (!checkedIn) {
                        // Compares calendar dates only: the today text is used when the
                        // appointment falls on the current local date; otherwise the formatted
                        // date is used.
                        if (LocalDate.now().compareTo(new LocalDate(appointmentDate)) == 0) {
                            checkinDateText = "วันนี้";
                        } else {
                            checkinDateText = "วันที่ "
                                    + ThaiDateFormatter.getInstance().formatDateThai(appointmentDate);
                        }

                        // The window is inclusive at both ends: check-in is offered when
                        // checkinTime <= now <= activityDate. With a 07:00 to 10:00 window, 08:00
                        // shows the check-in button, while 06:30 or 10:30 shows the clinic
                        // check-in button.
                        boolean clinic = checkinTime.isBeforeNow()
                                || checkinTime.isEqualNow();
                        boolean activity = clinic && (activityDate.isAfterNow()
                                || activityDate.isEqualNow());
                        if (clinic && activity) {
                            checkinButton.setVisibility(View.VISIBLE);
                            uncheckinButton.setVisibility(View.GONE);
                            clinicCheckinButton.setVisibility(View.GONE);
                        } else {
                            checkinButton.setVisibility(View.GONE);
                            uncheckinButton.setVisibility(View.GONE);
                            clinicCheckinButton.setVisibility(View.VISIBLE);
                        }
                    } else if (org.joda.time.DateTime.now().isAfter(checkinTime)) {
                        uncheckinButton.setVisibility(View.VISIBLE);
                        checkinButton.setVisibility(View.GONE);
                        clinicCheckinButton.setVisibility(View.GONE);
                    } else {
                        checkinButton.setVisibility(View.GONE);
                        uncheckinButton.setVisibility(View.GONE);
                        clinicCheckinButton.setVisibility(View.GONE);
                    }
                } else {
                    checkinButton.setVisibility(View.GONE);
                    uncheckinButton.setVisibility(View.GONE);
                    clinicCheckinButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Reads the appointment and its clinic from the local store by appointmentId; both must exist,
     * and patient and toolbar must already be set. It fills the layout for the check-in state,
     * then the room rows, chat label, call button and share text, and calls updateButtons last.
     */
    final void loadAppointment() {
        Appointment app = new AppointmentRepository(this).getAppointment(appointmentId);
        Clinic clinic = app.getClinic();
        // This sets the clinicName field to getAppDate(); the local variable of the same name
        // declared further down holds the clinic's name.
        clinicName = app.getAppDate();
        appointmentTime = app.getAppTime();
        appointmentStatus = app.getStatus();
        canPostpone = app.isReAppointment();
        doctorLabel = orDash(app.getDoctorName());

        // Parsed once per load; updateCheckinButtons and StatusLabels both read these values.
        checkinTime = ThaiDateFormatter.getInstance().parseIsoDateTime(clinic.getCheckInStartDate());
        activityDate = ThaiDateFormatter.getInstance().parseIsoDateTime(clinic.getCheckInEndDate());
        appointmentDate = ThaiDateFormatter.getInstance().parseIsoDateTime(app.getAppointmentDate());

        checkedIn = app.isCheckIn();
        boolean hasRoomInfo = app.isCallToQueue();
        // Holds clinic.isShowRoomWhenCheckInOnly(); when true and not checked in, the room and
        // remark rows are hidden.
        boolean responseFromPixel = clinic.isShowRoomWhenCheckInOnly();

        // The two layouts exclude each other: after this block exactly one of them is visible.
        if (checkedIn) {
            toolbar.setTitle("รายละเอียดการตรวจ");
            beforeCheckinLayout.setVisibility(View.GONE);
            afterCheckinLayout.setVisibility(View.VISIBLE);

            nameView.setText(
                    patient.getFirstname() + " " + patient.getLastname());
            hnView.setText(
                    app.getHospitalNumber());
            roomView.setText(
                    orDash(app.getRoomName()));
            timeView.setText(
                    ThaiDateFormatter
                            .getInstance()
                            .formatIsoDateTimeThai(app.getAppointmentDate()));
            doctorView.setText(doctorLabel);
            departmentView.setText(
                    clinic.getDepartmentName());
            locationView
                    .setText(clinic.getLocation());
            // When opened from the notification log, the status row and its divider are hidden in
            // either layout.
            if (viewType != null && viewType.equals("notilogFragment")) {
                afterStatusLayout.setVisibility(View.GONE);
                afterStatusLine.setVisibility(View.GONE);
            } else {
                String statusMsg = StatusLabels.getStatusMessage(app.getStatus(),
                        checkedIn,
                        checkinTime, activityDate);
                statusView.setText(statusMsg);
                afterStatusLayout.setVisibility(View.VISIBLE);
                afterStatusLine.setVisibility(View.VISIBLE);
            }

        } else {
            toolbar.setTitle("รายละเอียดการนัด");
            beforeCheckinLayout.setVisibility(View.VISIBLE);
            afterCheckinLayout.setVisibility(View.GONE);

            hnValue.setText(
                    orDash(app.getHospitalNumber()));
            timeValue.setText(
                    ThaiDateFormatter.getInstance().formatIsoDateTimeThai(app.getAppointmentDate()));
            doctorValue.setText(
                    orDash(app.getDoctorName()));
            clinicValue.setText(
                    clinic.getClinicName());
            departmentValue.setText(
                    clinic.getDepartmentName());
            locationValue
                    .setText(clinic.getLocation());
            activityValue.setText(
                    orDash(app.getActivity()));
            noteValue.setText(
                    orDash(app.getNote()));

            if (viewType != null && viewType.equals("notilogFragment")) {
                beforeStatusLayout.setVisibility(View.GONE);
                beforeStatusLine.setVisibility(View.GONE);
            } else {
                String statusMsg = StatusLabels.getStatusMessage(app.getStatus(),
                        checkedIn,
                        checkinTime, activityDate);
                statusValue.setText(statusMsg);
                beforeStatusLayout.setVisibility(View.VISIBLE);
                beforeStatusLine.setVisibility(View.VISIBLE);
            }
        }

        SpannableString content;

        // Underlines the whole room name, from index 0 to its length; a null or empty name becomes
        // a plain dash.
        if (!TextUtils.isEmpty(
                app.getRoomName())
                ) {
            content = new SpannableString(
                    app.getRoomName());
            content.setSpan(new UnderlineSpan(), 0,
                    app.getRoomName().length(), 0);
        } else {
            content = new SpannableString("-");
        }

        // Before check-in, the room and remark rows show only with room info, when
        // appointmentDate.isAfterNow() is true, and when the clinic does not hide the room. After check-in,
        // they always show.
        if (hasRoomInfo && appointmentDate.isAfterNow()) {
            if (responseFromPixel && !checkedIn) {
                beforeRoomLayout.setVisibility(View.GONE);
                beforeLine.setVisibility(View.GONE);
                beforeRemarkLayout.setVisibility(View.GONE);
                beforeRemarkLine.setVisibility(View.GONE);
            } else if (checkedIn) {
                afterRoomLayout.setVisibility(View.VISIBLE);
                afterLine.setVisibility(View.VISIBLE);
                // Replaces the plain room text set earlier with the underlined version.
                roomView.setText(content);
                afterRemarkLayout.setVisibility(View.VISIBLE);
                afterRemarkLine.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(
                        app.getCallRemark())) {
                    remarkView.setText(
                            app.getCallRemark());
                } else {
                    remarkView.setText("-");
                }
            } else {
                beforeRoomLayout.setVisibility(View.VISIBLE);
                beforeLine.setVisibility(View.VISIBLE);
                roomValue2.setText(content);
                beforeRemarkLayout.setVisibility(View.VISIBLE);
                beforeRemarkLine.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(
                        app.getCallRemark())) {
                    remarkValue.setText(
                            app.getCallRemark());
                } else {
                    remarkValue.setText("-");
                }
            }
        } else {
            if (checkedIn) {
                afterRoomLayout.setVisibility(View.VISIBLE);
                afterLine.setVisibility(View.VISIBLE);
                roomView.setText(content);
                afterRemarkLayout.setVisibility(View.VISIBLE);
                afterRemarkLine.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(
                        app.getCallRemark())) {
                    remarkView.setText(
                            app.getCallRemark());
                } else {
                    remarkView.setText("-");
                }
            } else {
                beforeRoomLayout.setVisibility(View.GONE);
                beforeLine.setVisibility(View.GONE);
                beforeRemarkLayout.setVisibility(View.GONE);
                beforeRemarkLine.setVisibility(View.GONE);
            }
        }

        // The unread count is appended to the base label, for example "... (3)". A
        // count of zero or less leaves the text unchanged.
        chatCount = app.getBadge();
        if (chatCount > 0) {
            String chatLabel = "ติดต่อพยาบาล" + " ("
                    + String.valueOf(chatCount) + ")";
            chatButton.setText(chatLabel);
        }

        // Clinic hours must be H:mm text because parseTimeRange parses them; a malformed value
        // throws out of loadAppointment before updateButtons runs.
        String startTimeStr = clinic.getStartTime();
        String endTimeStr = clinic.getEndTime();
        String clinicName = clinic.getClinicName();
        String department = clinic.getDepartmentName();
        this.phoneNumber = clinic.getPhoneNo();

        parseTimeRange(startTimeStr, endTimeStr);
        callButton.setText("ติดต่อคลินิก "
                + ThaiDateFormatter.getInstance().formatTimeThai(startTimeStr)
                + " - "
                + ThaiDateFormatter.getInstance().formatTimeThai(endTimeStr));

        AppointmentChange changeObj = app.getAppointmentChange();
        // Without a change record, doctorName keeps whatever an earlier load or event set.
        if (changeObj != null) {
            doctorName = changeObj.getRejectReason();
        }

        // The share text is rebuilt on every load
        shareText.setLength(0);
        // Missing first or last names become dashes. The date comes from the clinicName field (the
        // app date) and the clinic from the local clinicName.
        shareText.append("คุณ ").append(
                AppUtils.dashIfEmpty(patient.getFirstname()))
                .append(" ")
                .append(AppUtils.dashIfEmpty(
                        patient.getLastname()));
        shareText.append(" มีนัด ").append(
                        ThaiDateFormatter.getInstance().formatLongThaiDate(this.clinicName))
                .append(" เวลา ")
                .append(ThaiDateFormatter.getInstance().formatTimeThai(appointmentTime));
        shareText.append(" กับแพทย์ ").append(app.getDoctorName())
                .append(" (ตรวจ) ที่คลินิก ").append(clinicName);
        shareText.append(" , ").append(department);
        shareText.append(" , โรงพยาบาลรามาธิบดี ");

        updateButtons();
    }

    /**
     * Called on every onResume; each setOnClickListener replaces the previous listener, so
     * repeated calls do not stack handlers.
     */
    private void setListeners() {
        postponeButton.setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("action", "ActionAppointChange");
            analytics.logEvent("rama_event", params);

            Intent intent = new Intent(AppDetailActivity.this,
                    PostponeActivity.class);
            intent.putExtra("AppSelectedId", appointmentId);
            startActivity(intent);
        });

        // Resets the label, zeroes the stored unread count and refreshes the launcher badge before
        // opening chat. If the row is missing, chat still opens but nothing is stored.
        chatButton.setOnClickListener(v -> {
            chatButton.setText("ติดต่อพยาบาล");
            AppointmentRepository repository = new AppointmentRepository(this);
            Appointment app = repository.getAppointment(appointmentId);
            if(app != null){
                app.setBadge(0);
                repository.insert(app);
                AppPreferences.getInstance().updateShortcutBadge();
                Intent intent = new Intent(AppDetailActivity.this,
                        ChatActivity.class);
                intent.putExtra("AppSelectedId", appointmentId);
                startActivity(intent);
            }else{
                AppPreferences.getInstance().updateShortcutBadge();
                Intent intent = new Intent(AppDetailActivity.this,
                        ChatActivity.class);
                intent.putExtra("AppSelectedId", appointmentId);
                startActivity(intent);
            }
        });

        // An empty clinic number falls back to the telehelp string resource.
        callButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(phoneNumber)) {
                AppUtils.dialPhone(
                        AppDetailActivity.this, getString(R.string.telehelp));
            } else {
                AppUtils.dialPhone(AppDetailActivity.this,
                        phoneNumber);
            }
        });

        // Manual check-in asks for confirmation, using doctorLabel and checkinDateText from the
        // last load; only the positive button logs the event and calls checkIn(true).
        checkinButton.setOnClickListener(v -> {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(
                            AppDetailActivity.this);

            alertDialogBuilder.setTitle("ยืนยันการเช็คอิน");
            alertDialogBuilder.setMessage(getString(R.string.checkin_confirm, doctorLabel, checkinDateText));
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("เช็คอิน", (dialog, id) ->
                    {
                        dialog.dismiss();

                        Bundle params = new Bundle();
                        params.putString("action", "ActionAppointCheckIn");
                        analytics.logEvent("rama_event", params);

                        checkIn(true);
                    })
                    .setNegativeButton("ยังไม่เช็คอิน",
                            (dialog, id) -> dialog.cancel());
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        });

        // The clinic check-in button skips the confirmation and checks in at once.
        clinicCheckinButton.setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("action", "ActionAppointCheckIn");
            analytics.logEvent("rama_event", params);

            checkIn(true);
        });

        // Cancelling a check-in calls checkIn(false) with no confirmation.
        uncheckinButton.setOnClickListener(v -> checkIn(false));
    }

    /**
     * Sends the user to LoginActivity, clearing the activities above it in the task, when there is
     * no token or the patient status is 2; otherwise it loads the details.
     */
    private void loadOrLogin() {
        if (TextUtils.isEmpty(token) || patient.getStatus() == 2) {
            Intent intent = new Intent(AppDetailActivity.this, LoginActivity.class);
            intent.putExtra("from_activity", "notifyCenter");
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            loadDetail();
        }
    }

    /**
     * Receives PhotoDetail events from MainThreadBus. The tag selects the event kind, the title is
     * compared with appointmentId, pageCount carries the unread count, the index selects the
     * update below, and date or summary supply the popup text.
     */
    @Subscribe
    public void busEventReceiver(PhotoDetail event) {
        // Overwritten by every event, whatever its tag; the index 3 branch reads it later.
        chatCount = event.getPageCount();
         if (event.getTag().equals("chat")) {
             if(event.getTitle().equals(appointmentId)){
                 chatLabel = "ติดต่อพยาบาล";
                 if(chatCount > 0){
                     chatLabel += " (" + String.valueOf(chatCount) + ")";
                 }
                 chatButton.setText(chatLabel);
             }
         }

        String message = null;

        // A non-empty date takes priority over the summary; with neither, no popup is shown.
        if( !TextUtils.isEmpty(event.getDate())) {
            message = event.getDate();
        } else if( !TextUtils.isEmpty(event.getSummary())) {
            message = event.getSummary();
        }

        if (message != null) {
            String action = event.getTag();
            switch (action) {
                case "chat":
                   // For chat events, the first item must be a ChatMessage, and the popup only
                   // appears when it is not the user's own.
                   if(!((ChatMessage) event.getPhotos().get(0)).isSelf()) {
                       AppUtils.showPopupNotification(
                               toolbar,
                               AppDetailActivity.this,
                               event.getTitle(),
                               String.valueOf(event.getIndex()),
                               message,
                               event.getTag(), event.getCategory());
                   }
                    break;
                default:
                    AppUtils.showPopupNotification(
                            toolbar,
                            AppDetailActivity.this,
                            event.getTitle(),
                            String.valueOf(event.getIndex()),
                            message,
                            event.getTag(), event.getCategory());
                    break;
            }
        }

        Appointment app = new AppointmentRepository(
                AppDetailActivity.this).getAppointment(appointmentId);

        // Index 10 refreshes the room text in both layouts from the local store for any title.
        // Index 3 for this appointment updates the chat label, icon and status text. Index 5 for
        // this appointment shows the rejection dialog and hides chat.
        if (event.getIndex() == 10) {
            SpannableString content;

            if (!TextUtils.isEmpty(
                    app.getRoomName())) {
                content = new SpannableString(
                        app.getRoomName());
                content.setSpan(
                        new UnderlineSpan(), 0,
                        app.getRoomName().length(), 0);
            } else {
                content = new SpannableString("-");
            }
            roomValue2.setText(content);
            roomView.setText(content);
        } else if (event.getIndex() == 3 && TextUtils.equals(event.getTitle(), appointmentId)) {
            chatLabel = "ติดต่อพยาบาล";
            if (chatCount > 0) {
                chatLabel += " (" + String.valueOf(chatCount) + ")";
            }
            chatButton.setText(chatLabel);
            chatButton.setIcon(R.drawable.icon_chat_confirm);

            // These locals shadow the fields, so the check-in window cached by loadAppointment is
            // left unchanged.
            org.joda.time.DateTime checkinTime = ThaiDateFormatter.getInstance().parseIsoDateTime(app.getClinic().getCheckInStartDate());
            org.joda.time.DateTime activityDate = ThaiDateFormatter.getInstance().parseIsoDateTime(app.getClinic().getCheckInEndDate());

            // The checkedIn field from the last load picks which layout's status text changes, and
            // the event index is passed as the status code.
            if(checkedIn){
                statusView.setText(StatusLabels.getStatusMessage(event.getIndex(), app.isCheckIn(), checkinTime, activityDate));
            }else{
                statusValue.setText(StatusLabels.getStatusMessage(event.getIndex(), app.isCheckIn(), checkinTime, activityDate));
            }

        } else if (event.getIndex() == 5 && TextUtils.equals(event.getTitle(), appointmentId)) {
            AppointmentChange changeObj = app.getAppointmentChange();
            if (changeObj != null) {
                doctorName = changeObj.getRejectReason();
            }
            showRejectedDialog();
            chatButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setupToolbar and bindViews look up views, and all
        // binding happens here once, before onResume uses the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appdetail);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        setupToolbar();
        bindViews();

        String accessToken = AuthTokenManager.getInstance().getBearerToken();
        // With a bearer token the socket service is started as a foreground service; without one,
        // AuthTokenManager.startChat() is called instead.
        if(accessToken != null){
            Intent in = new Intent(this, RamaSocketClientService.class);
            android.support.v4.content.ContextCompat.startForegroundService(this, in);
        }else{
            AuthTokenManager.getInstance().startChat();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_appdetail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the share item opens anything, and the method returns true for every item.
        final int action = item.getItemId();
        if (action == R.id.action_share) {
            BottomSheet.Builder builder = new BottomSheet.Builder(
                    AppDetailActivity.this);
            builder.title("ส่งออก...");
            builder.sheet(R.menu.menu_share);
            builder.listener((dialog, which) -> {
                switch (which) {
                    case R.id.mEmail:
                        AppUtils.sendEmail(AppDetailActivity.this, null,
                                null, shareText.toString());
                        break;
                    case R.id.mCopy:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(
                                CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("นัดหมาย", shareText.toString());
                        // The clip is set only when the clipboard service is available, but the
                        // confirmation dialog with the text is shown either way.
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        // Display a message.
                        AppUtils.showMessageDialog(AppDetailActivity.this,
                                "คัดลอกใส่คลิปบอร์ดแล้ว", shareText.toString());
                        break;
                    default:
                        // Do nothing
                }
            });
            builder.show();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // patient and token are refreshed before setListeners and loadIntentData, because
        // loadOrLogin and loadAppointment read them.
        analytics.setCurrentScreen(this, "AppointmentDetail", null);
        SettingRepository repository = new SettingRepository(this);
        patient = repository.getLatest();
        token = patient.getUserId();

        setListeners();
        loadIntentData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so events posted while the screen is stopped
        // are not delivered here.
        MainThreadBus.getInstance().register(
                AppDetailActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(
                AppDetailActivity.this);
    }

    private void checkIn(final boolean checkInCall) {
        // Shows progress and sends the check-in, or its cancellation when the flag is false, for
        // appointmentId and token; the flag is also handed to AppDetailLoadCallback.
        progressFragment.showDialog(this);

        ApiRepository2.getInstance().checkinAppointment(
                checkInCall,
                new AppointmentKey(
                        appointmentId,
                        token),
                new AppDetailLoadCallback(this, checkInCall)
        );
    }

    private String orDash(String value) {
        // Null and empty strings both become a dash.
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Expects H:mm text: "08:30" splits into 8 and 30 and sets today's hour to 8 and minute to 30.
     * Parts after the second are ignored; fewer than two parts or non-numeric parts throw.
     */
    private void parseTimeRange(String startTimeStr, String endTimeStr) {
        String[] timeparts = startTimeStr.split(":");
        int startHour = Integer.parseInt(timeparts[0]);
        int startMin = Integer.parseInt(timeparts[1]);
        startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, startHour);
        startTime.set(Calendar.MINUTE, startMin);
        timeparts = endTimeStr.split(":");
        int endHour = Integer.parseInt(timeparts[0]);
        int endMin = Integer.parseInt(timeparts[1]);
        endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, endHour);
        endTime.set(Calendar.MINUTE, endMin);
    }
}

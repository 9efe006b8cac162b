/*
 * Shows a summary of the postponement chosen on PostponeActivity and submits it in two steps.
 * Confirming posts a binary chat request of type 20 on MainThreadBus and starts a 60-second timer.
 * A ChatMessage of type 20 that arrives while the screen is started supplies the conversation id,
 * stored in responseId. That id triggers submitPostpone, which sends an AppointmentRequest through
 * ApiRepository2 with a PostponeConfirmCallback. onResume reloads userProfile and, through
 * fillSummary, the clinic and department codes that both steps read.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.UUID;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model3.AppointmentRequest;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.ChatStorage;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class PostponeConfirmActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;
    /**
     * A single ProgressFragment instance is shown both for the chat request and for the API call.
     */
    ProgressFragment loadingIndicator;

    /**
     * responseId stays null until the bus delivers the reply; the timeout checks it to decide
     * whether to report a failure.
     */
    private String appId, responseId;
    private String newDate, newTime, newDesc, newTel, newEmail; //new information

    private String clinicCode, departmentCode;
    private ChatStorage requestBuilder;
    private Patient userProfile;

    private TextView newDateText, newTimeText, descText, telText,emailValueText;


    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("ยืนยันการเลื่อนนัด");
        builder.setMessage("ท่านแน่ใจว่าจะทำการเลื่อนนัด ?");
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("ตกลง", (dialogInterface, id) -> {
            dialogInterface.dismiss();

            loadingIndicator.showDialog(PostponeConfirmActivity.this);
            // clinicCode and departmentCode are assigned in fillSummary, which runs on every
            // onResume before the user can confirm.
            final String doctorAddress = clinicCode + '|' + departmentCode;
            // Each confirmation gets a fresh request id. The connection id comes from the same
            // ChatStorage that builds the message bytes.
            final String reqid = UUID.randomUUID().toString();
            final byte[] data = requestBuilder.buildMessageBytes(20, doctorAddress, reqid, requestBuilder.getConnectionId());
            MainThreadBus.getInstance().post(new BinaryPayload(data));

            // The Handler is created on the UI thread during the click, so the delayed task also
            // runs there.
            final Handler handler = new Handler();
            // The timer is not cancelled when a reply arrives. After 60 s it always dismisses the
            // indicator, with state loss allowed. It shows an error only when responseId is still
            // empty, and picks the message by whether the network is connected.
            handler.postDelayed(() -> { //Timeout
                loadingIndicator.dismissAllowingStateLoss();
                if (TextUtils.isEmpty(responseId)) {
                    if (AppUtils.isNetworkConnected(PostponeConfirmActivity.this)) {
                        AppUtils.showMessageDialog(PostponeConfirmActivity.this,
                                PostponeConfirmActivity.this.getString(R.string.title_error),
                                "ไม่สามารถสร้างห้องสนทนาได้ กรุณาลองอีกครั้ง");
                    } else {
                        AppUtils.showMessageDialog(PostponeConfirmActivity.this,
                                PostponeConfirmActivity.this.getString(R.string.title_error),
                                PostponeConfirmActivity.this.getString(R.string.please_connect_internet));
                    }
                }
            }, 60000);
        });
        // Add action button
        builder.setNegativeButton("ยกเลิก", (dialog, id) -> dialog.cancel());
        builder.create().show();

    }

    private void submitPostpone() { //Submit New Appointment Request

        final AppointmentRepository appointmentRepository = new AppointmentRepository(this);
        final Appointment appointment = appointmentRepository.getAppointment(appId);
        // getAppointment must return a stored appointment for appId, because its fields are read
        // without a null check.
        final String doctorCodeAppointment = appointment.getDoctorCode();
        // newDate in yyyy-MM-dd form and newTime such as "09:05:00" join into "<date>T09:05:00".
        final String changeDate = newDate + 'T' + newTime;

        final Clinic clinic = appointment.getClinic();
        // Both codes are stored as strings and must be numeric; otherwise parseInt throws
        // NumberFormatException.
        final int clinicCode = Integer.parseInt(clinic.getClinicCode());
        final int departmentCode = Integer.parseInt(clinic.getDepartmentCode());

        final AppointmentRequest appointmentRequest = new AppointmentRequest();
        appointmentRequest.setAppointmentId(appId);
        appointmentRequest.setDoctorCode(doctorCodeAppointment);
        appointmentRequest.setClinicCode(clinicCode);
        appointmentRequest.setDepartmentCode(departmentCode);
        appointmentRequest.setAppointmentChangeDate(changeDate);
        appointmentRequest.setContactNo(newTel);
        appointmentRequest.setContactEmail(newEmail);
        // A null or empty description is sent as an empty string, not as null.
        appointmentRequest.setNote(TextUtils.isEmpty(newDesc) ? "" : newDesc);
        appointmentRequest.setConversationId(responseId);

        loadingIndicator.showDialog(PostponeConfirmActivity.this);
        // userProfile comes from onResume. The callback receives this activity so it can report
        // the outcome on this screen.
        ApiRepository2.getInstance().requestAppointmentChange(appointment, appointmentRequest, userProfile.getUserId(), new PostponeConfirmCallback(PostponeConfirmActivity.this));
    }

    private void bindViews() { // bind views ->
        newDateText = findViewById(R.id.textViewNewAppDateValue);
        newTimeText = findViewById(R.id.textViewNewAppTimeValue);
        descText = findViewById(R.id.textViewNewAppDescValue);
        telText = findViewById(R.id.textViewUserTelValue);
        emailValueText = findViewById(R.id.textViewUserEmailValue);
    }

    private void setupToolbar() {

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("ยืนยันการเลื่อนนัดหมาย");

        }
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Needs userProfile, which onResume sets just before calling this method. With a non-empty
     * appId, it also needs a stored appointment that has a clinic; if either is missing, a
     * NullPointerException is thrown.
     */
    private void fillSummary() {
        final TextView patientNameText = findViewById(R.id.textViewFullNameValue);
        patientNameText.setText(userProfile.getFirstname() + " " + userProfile.getLastname());

        if (!TextUtils.isEmpty(appId)) {
            final AppointmentRepository appointmentRepository = new AppointmentRepository(this);
            final Appointment appointment = appointmentRepository.getAppointment(appId);
            final String hn = appointment.getHospitalNumber();
            final String doctorName = appointment.getDoctorName();
            final Clinic clinic = appointment.getClinic();
            final String clinicName = clinic.getClinicName();

            final TextView hnText = findViewById(R.id.textViewHNValue);
            hnText.setText(hn);

            final TextView doctorText = findViewById(R.id.textViewDoctorValue);
            doctorText.setText(doctorName);

            final TextView clinicText = findViewById(R.id.textViewClinicValue);
            clinicText.setText(clinicName);

            // For example, clinic code 12 and department code 3 later become "12|3" in the chat
            // request.
            clinicCode = String.valueOf(clinic.getClinicCode());
            departmentCode = String.valueOf(clinic.getDepartmentCode());

            newDateText.setText(ThaiDateFormatter.getInstance().formatShortThaiDate(newDate));
            newTimeText.setText(ThaiDateFormatter.getInstance().formatTimeThai(newTime));
            // Null or empty values are shown as "-".
            descText.setText(valueOrDash(newDesc));
            telText.setText(valueOrDash(newTel));
            emailValueText.setText(valueOrDash(newEmail));
        }
    }

    @Subscribe
    public void busEventReceiver(ChatMessage chatMessage) { //responseId

        // Only type 20 is acted on. Each such message calls submitPostpone once, so two replies
        // would send two requests.
        if (chatMessage != null && chatMessage.getType() == 20) {
            responseId = chatMessage.getConversation();
            submitPostpone(); //Call submit new appointment request
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_postpone_confirm);
        analytics = FirebaseAnalytics.getInstance(this);
        setupToolbar();

        loadingIndicator = ProgressFragment.newInstance();

        final Intent intent = getIntent();
        // The values arrive as the strings PostponeActivity put in; missing extras stay null.
        appId = intent.getStringExtra("AppSelectedId");
        newDate = intent.getStringExtra("newAppDate"); //yyyy-MM-dd
        newTime = intent.getStringExtra("newAppTime");
        newDesc = intent.getStringExtra("newAppDesc");
        newTel = intent.getStringExtra("newUserTel");
        newEmail = intent.getStringExtra("newUserEmail");

        requestBuilder = new ChatStorage(this);

        bindViews();

        final Button confirmBtn = findViewById(R.id.buttonConfirm);
        confirmBtn.setOnClickListener(view -> {
            showConfirmDialog();
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "AppointmentConfirmEdit", null);

        final SettingRepository settingRepository = new SettingRepository(this);
        // The profile is reloaded on every resume, so the summary and the request use the most
        // recently stored profile.
        userProfile = settingRepository.getLatest(); // Set up User Profile Data

        fillSummary();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started period, so a reply that arrives while the screen is
        // stopped is not received here.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }

    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }
}

/*
 * Collects a new date and time for one stored appointment and forwards them to PostponeActivity's
 * confirmation screen, PostponeConfirmActivity. onCreate loads the appointment named by the
 * "AppSelectedId" extra, shows its current slot and seeds the year, month, day, hour and minute
 * fields. The pickers then report changes through PostponeDateSetListener and
 * PostponeTimeSetListener, both built with this activity. Contact fields are prefilled from the
 * latest stored Patient. The confirm button checks the chosen slot and the phone number, then
 * passes everything on as intent extras; without an appointment id, none of the click handlers are
 * attached.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.MonthNameDatePickerDialog;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class PostponeActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;
    private TextView appDateText;
    private EditText telEdit;
    private EditText emailEdit;
    private TextView doctorText;
    private EditText newDateEdit;
    private EditText newTimeEdit;
    private ImageView calendarIcon;
    private EditText descEdit;

    private Date originalDate;
    /**
     * Shared picker state. month is zero-based as in Calendar, so 0 is January. All five fields
     * stay 0 until they are seeded from the appointment or set by a picker.
     */
    int year, month, day, hour, minute;

    private DatePickerDialog.OnDateSetListener dateSetListener = new PostponeDateSetListener(this);
    private TimePickerDialog.OnTimeSetListener timeSetListener = new PostponeTimeSetListener(this);

    private void bindViews() { // bind views ->
        appDateText = findViewById(R.id.textViewAppDateValue);
        telEdit = findViewById(R.id.editTextUserTel);
        emailEdit = findViewById(R.id.editTextUserEmail);
        doctorText = findViewById(R.id.textViewDoctorValue);
        newDateEdit = findViewById(R.id.editTextNewAppDate);
        // TYPE_NULL keeps the soft keyboard away, so these fields are filled only through the
        // pickers.
        newDateEdit.setInputType(InputType.TYPE_NULL);
        newDateEdit.requestFocus();
        newTimeEdit = findViewById(R.id.editTextNewAppTime);
        newTimeEdit.setInputType(InputType.TYPE_NULL);
        descEdit = findViewById(R.id.editTextNewAppDescValue);
        calendarIcon = findViewById(R.id.imvCalendar);
    }

    private void prefillContactInfo() {
        final SettingRepository settingRepository = new SettingRepository(this);
        // getLatest may return null, and then both fields stay empty. An empty stored value also
        // leaves its field untouched.
        final Patient patient = settingRepository.getLatest();
        if (patient != null) {
            final String tel = patient.getMobile();
            final String email = patient.getEmail();
            if (!TextUtils.isEmpty(tel)) {
                telEdit.setText(tel);
            }
            if (!TextUtils.isEmpty(email)) {
                emailEdit.setText(email);
            }
        }
    }

    private void showDatePicker() {
        // The picker opens at the current year, month and day fields, which hold the seeded
        // appointment date or the last pick.
        MonthNameDatePickerDialog dialog = new MonthNameDatePickerDialog(PostponeActivity.this, dateSetListener, year, month, day);
        // The minimum is one second before now, so days before today cannot be picked while today
        // stays selectable.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // The dialog is passed as its own click listener, so the positive button goes through the
        // dialog's own click handling. The negative button has no listener and only closes the
        // dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "เลือก", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "ยกเลิก", (DialogInterface.OnClickListener) null);
        dialog.setTitle("กรุณาเลือกวันที่");
        dialog.show();
    }

    final void updateDateTimeFields() {
        // The displayed date uses an unpadded month but a padded day: month index 2 and day 5 give
        // a string ending "-3-05". Hour 9 with minute 5 gives "09:05:00". Both strings are then
        // converted to Thai display form.
        String txtDateEdit = String.valueOf(year) + '-' + String.valueOf(month + 1) + '-' + padTwoDigits(day);
        newDateEdit.setText(ThaiDateFormatter.getInstance().formatShortThaiDate(txtDateEdit));
        String txtTimeEdit = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":00";
        newTimeEdit.setText(ThaiDateFormatter.getInstance().formatTimeThai(txtTimeEdit));
    }

    private static String padTwoDigits(int number) { //add leading zero to numbers below 10
        if (number >= 10)
            return String.valueOf(number);
        else
            return "0" + String.valueOf(number);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_postpone);
        analytics = FirebaseAnalytics.getInstance(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("กรอกข้อมูลเลื่อนนัด");
        }

        toolbar.setNavigationOnClickListener(new PostponeCloseListener(this));

        // This id selects the appointment. When it is missing or empty, the screen shows only the
        // prefilled contact fields and no picker or confirm handler is attached.
        final String appSelectedId = getIntent().getStringExtra("AppSelectedId"); //รหัสนัดที่เลือก

        bindViews();
        prefillContactInfo();

        if (!TextUtils.isEmpty(appSelectedId)) {
            final AppointmentRepository appointmentRepository = new AppointmentRepository(this);
            final Appointment appointment = appointmentRepository.getAppointment(appSelectedId);

            if (appointment != null) {
                final String doctorName = appointment.getDoctorName();
                final String appDate = appointment.getAppDate();
                final String appTime = appointment.getAppTime();

                // The current slot is formatted even when appDate or appTime is empty; only the
                // parsing below is guarded.
                appDateText.setText(ThaiDateFormatter.getInstance().formatShortThaiDate(appDate) + " เวลา " + ThaiDateFormatter.getInstance().formatTimeThai(appTime));
                doctorText.setText(doctorName);

                if (!TextUtils.isEmpty(appDate)) {
                    // The stored date must be numeric year, month and day joined by '-'. Anything
                    // else throws from parseInt or from the array index. The one-based month is
                    // shifted down for Calendar.
                    final String[] dateArray = appDate.split("-");
                    year = Integer.parseInt(dateArray[0]);
                    month = Integer.parseInt(dateArray[1]) - 1;
                    day = Integer.parseInt(dateArray[2]);
                    newDateEdit.setText(ThaiDateFormatter.getInstance().formatShortThaiDate(appDate));
                }
                if (!TextUtils.isEmpty(appTime)) {
                    // Only hour and minute are read from the ':'-separated time, so any seconds
                    // part is ignored.
                    final String[] timeArray = appTime.split(":");
                    hour = Integer.parseInt(timeArray[0]);
                    minute = Integer.parseInt(timeArray[1]);
                    newTimeEdit.setText(ThaiDateFormatter.getInstance().formatTimeThai(appTime));
                }

                final Calendar calendar = Calendar.getInstance();
                // This Calendar is not cleared, so originalDate keeps the current milliseconds.
                // The later toString comparison works at second precision, so those milliseconds
                // are ignored.
                calendar.set(year, month, day, hour, minute, 0);
                originalDate = calendar.getTime();
            }

            // The date field and the calendar icon both open the same picker.
            newDateEdit.setOnClickListener(view -> showDatePicker());

            newTimeEdit.setOnClickListener(view -> {
                // The time picker starts from the current hour and minute fields and uses the
                // 24-hour format.
                TimePickerDialog dialog = new TimePickerDialog(PostponeActivity.this, timeSetListener, hour, minute, true);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "เลือก", dialog);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "ยกเลิก", (DialogInterface.OnClickListener) null);
                dialog.setTitle("กรุณาเลือกเวลา");
                dialog.show();
            });

            final Button confirmBtn = findViewById(R.id.buttonConfirmRequest);
            confirmBtn.setOnClickListener(view -> {
                final Calendar appointmentDate = Calendar.getInstance();
                // clear() zeroes the seconds and milliseconds, so the checks below use exactly the
                // picked minute.
                appointmentDate.clear();
                appointmentDate.set(year, month, day, hour, minute);
                // Checks run in this order: a time at or before DateTime.now() is rejected
                // first, then an unchanged slot, then an empty phone number.
                if (appointmentDate.getTimeInMillis() <= org.joda.time.DateTime.now().getMillis()) {
                    AppUtils.showMessageDialog(PostponeActivity.this, getResources().getString(R.string.appointment_date_have_pass),
                            getResources().getString(R.string.appointment_re_enter_datetime));
                } else if (originalDate != null && appointmentDate.getTime().toString().equals(originalDate.toString())) {
                    AppUtils.showMessageDialog(PostponeActivity.this, getResources().getString(R.string.appointment_date_have_no_change),
                            getResources().getString(R.string.appointment_re_enter_datetime));
                } else if (TextUtils.isEmpty(telEdit.getText().toString())) {
                    AppUtils.showMessageDialog(PostponeActivity.this, getResources().getString(R.string.foundError),"กรุณากรอกเบอร์โทรศัพท์ก่อนเลื่อนนัดหมาย");
                } else {
                    Intent intent = new Intent(PostponeActivity.this, PostponeConfirmActivity.class);
                    //passing extra data

                    intent.putExtra("AppSelectedId", appSelectedId);
                    // The extras use a zero-padded yyyy-MM-dd date and an HH:mm:00 time. For
                    // example, month index 2, day 5, hour 9 and minute 5 give a date ending
                    // "-03-05" and the time "09:05:00". Email and description may be empty
                    // strings.
                    intent.putExtra("newAppDate", String.valueOf(year) + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day));//yyyy-MM-dd
                    intent.putExtra("newAppTime", padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":00");
                    intent.putExtra("newUserTel", telEdit.getText().toString());
                    intent.putExtra("newUserEmail", emailEdit.getText().toString());
                    intent.putExtra("newAppDesc", descEdit.getText().toString());
                    startActivity(intent);
                }
            });

            calendarIcon.setOnClickListener(view -> showDatePicker());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics as "AppointmentEdit" each time it returns to
        // the foreground.
        analytics.setCurrentScreen(this, "AppointmentEdit", null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}

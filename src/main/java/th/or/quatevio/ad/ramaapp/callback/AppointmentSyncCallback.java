/*
 * Handles the reply to an appointment sync. It records the sync time, stores the received
 * appointments and rebuilds local reminder alarms from the member's warning settings. The existing
 * sync record arrives as room, which is null when none exists yet, and is saved through roomMember
 * for memberId with data type 1. When the list is non-empty, every appointment read back from
 * storage first has its alarm cancelled, and only qualifying ones get a new alarm. The listener
 * gets onSuccess for any accepted body, onApiError for other replies and onFailure for transport
 * errors.
 */
package th.or.quatevio.ad.ramaapp.callback;

import android.app.AlarmManager;
import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.localnotificationservice.NotificationHelper;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.ReminderRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

class AppointmentSyncCallback implements Callback<TimedApiResponse<AppointmentList>> {

    /**
     * Supplies contextRef, which every repository, string and alarm call here reads for its
     * Context.
     */
    ApiRepository2 repository;
    /**
     * Existing sync record for this member, or null, in which case a new SyncStatus is created and
     * saved.
     */
    SyncStatus room;
    ReminderRepository roomMember;
    String memberId;
    /**
     * Passed unchanged to saveAll together with the appointment items.
     */
    String memberDate;
    TimedResultCallback callback;

    AppointmentSyncCallback(ApiRepository2 repository, SyncStatus room, ReminderRepository roomMember, String memberId, String memberDate, TimedResultCallback callback) {
        this.repository = repository;
        this.room = room;
        this.roomMember = roomMember;
        this.memberId = memberId;
        this.memberDate = memberDate;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<AppointmentList>> call, Response<TimedApiResponse<AppointmentList>> response) {
        // Message codes 200, 2001 and 204 all count as success. Any other code, or a missing body,
        // is parsed by ApiClient.parseBody and sent to onApiError.
        if (response.body() != null && (response.body().getMessageCode() == 200 || response.body().getMessageCode() == 2001 || response.body().getMessageCode() == 204)){
            AppointmentList appointmentList = response.body().getResult();
            if (appointmentList != null){
                List<AppointmentItem> appointmentItems = appointmentList.getAppointments();
                if (room != null){
                    // The stored sync time is the request time reported in the body, not the
                    // device clock.
                    room.setLastUpdate(response.body().getRequestTime());
                    roomMember.save(room);
                }else {
                    SyncStatus syncMember = new SyncStatus();
                    syncMember.setUserId(memberId);
                    syncMember.setDataType(1);
                    syncMember.setLastUpdate(response.body().getRequestTime());
                    roomMember.save(syncMember);
                }
                // An empty or missing list still records the sync time, but stores nothing and
                // leaves existing alarms untouched.
                if (appointmentItems != null && appointmentItems.size() > 0) {
                    AppointmentRepository appointmentRepo = new AppointmentRepository(repository.contextRef.get());
                    appointmentRepo.saveAll(appointmentItems, memberDate);

                    SettingRepository settingRepo = new SettingRepository(repository.contextRef.get());
                    Patient patient = settingRepo.getByCode(memberId);
                    // With no stored patient the warning offset stays 0 days, so the reminder
                    // falls at the appointment time itself, with an empty sound name.
                    int appointmentWarning = 0;
                    String warningSound = "";
                    if (patient != null){
                        appointmentWarning = patient.getWarningDay();
                        warningSound = patient.getWarningSound();
                    }
                    // Read back after saveAll, so alarms are rebuilt from what storage now holds
                    // rather than only from the response items.
                    List<Appointment> appointments = appointmentRepo.listAll();
                    AlarmManager alarmManager = (AlarmManager) repository.contextRef.get().getSystemService(Context.ALARM_SERVICE);
                    for (Appointment appointment : appointments){
                        // Cancelling before the status check means an appointment that no longer
                        // qualifies loses any alarm it had.
                        NotificationHelper.cancelAlarm(repository.contextRef.get(), appointment.getAlarmRequestCode());
                        // Statuses -1 and 0 are skipped; 2, 3 and 5 always qualify, others only if still ahead
                        boolean isMatch = (appointment.getStatus() != -1 &&
                                appointment.getStatus() != 0 &&
                                (appointment.getStatus() == 2 ||
                                        appointment.getStatus() == 3 ||
                                        appointment.getStatus() == 5 ||
                                        new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss", Locale.US)
                                                .format(new Date())
                                                .replace("@", "T").compareTo(appointment.getAppointmentDate()) < 0));
                        // The time test compares strings. The device time, formatted with '@' and
                        // then given a 'T', has the same fixed-width yyyy-MM-ddTHH:mm:ss layout as
                        // appointment dates, so string order matches time order.
                        if (isMatch){
                            Clinic clinic = appointment.getClinic();
                            // A missing clinic gives an empty notification title instead of
                            // stopping the loop.
                            String clinicName = clinic != null ? clinic.getDepartmentName() : "";
                            String subText = "มีนัดหมายวัน ";
                            String appointmentDate = appointment.getAppointmentDate();
                            // The appointment date must contain a 'T' between the date and the
                            // time. The two halves are formatted separately for the text, and the
                            // full string is parsed again below with the same layout.
                            StringTokenizer st2 = new StringTokenizer(appointmentDate, "T");
                            String aptDate = st2.nextToken();
                            String aptTime = st2.nextToken();
                            String datePart = ThaiDateFormatter.getInstance().formatShortThaiDate(aptDate);
                            String timePart = ThaiDateFormatter.getInstance().formatTimeThai(aptTime);
                            DateTime aptDateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(appointmentDate);
                            // A warning day of -1 turns reminders off. Any other value moves the
                            // alarm that many days earlier at the same clock time; for example, 3
                            // puts it three days before the appointment.
                            if (appointmentWarning != -1){
                                DateTime warningDate = aptDateTime.minusDays(appointmentWarning);
                                // A warning time already in the past is not scheduled again, even
                                // though its old alarm was cancelled above.
                                if (warningDate.getMillis() >= DateTime.now().getMillis()){
                                    // Seconds are passed as 0. The alarm carries the appointment's
                                    // request code, the tag appointment and the appointment id.
                                    NotificationHelper.scheduleAlarm(repository.contextRef.get(), alarmManager, appointment.getAlarmRequestCode(),
                                            warningSound, warningDate.getDayOfMonth(), warningDate.getMonthOfYear(),
                                            warningDate.getYear(), warningDate.getHourOfDay(), warningDate.getMinuteOfHour(),
                                            0, clinicName, subText + datePart + " เวลา " + timePart,
                                            "appointment", appointment.getAppointmentId());
                                }
                            }
                        }
                    }
                    callback.onSuccess(response.body());
                }else {
                    callback.onSuccess(response.body());
                }
            }else {
                // A body without a result is still a success, but in that case no sync time is
                // recorded.
                callback.onSuccess(response.body());
            }
        }else {
            TimedApiResponse<AppointmentList> errorResponse = ApiClient.parseBody(response);
            callback.onApiError(errorResponse);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<AppointmentList>> call, Throwable t) {
        // Network-level errors become NoInternetException; any other throwable is passed on
        // unchanged.
        if (ApiClient.isNetworkError(t)){
            callback.onFailure(new NoInternetException());
        }else {
            callback.onFailure(t);
        }
    }
}

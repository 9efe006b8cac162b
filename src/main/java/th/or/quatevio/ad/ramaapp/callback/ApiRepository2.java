/*
 * Issues each appointment-service request for the app. Every method gets a MedicalApi proxy from
 * ApiClient, builds any payload, and enqueues the call with a callback class chosen for that
 * endpoint. Each callback receives this repository, so it can reach the weakly held context
 * through contextRef. It also gets the caller's listener and any flags the request does not carry.
 * The instance is a singleton that getInstance rebuilds when the application context changes. A
 * few methods also use local Room repositories: getAppointmentList reads a sync stamp before
 * sending, and logoutAppointment can update the stored patient without any request.
 */
package th.or.quatevio.ad.ramaapp.callback;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;

import th.or.quatevio.ad.ramaapp.MainApplication;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.model3.AppointmentRequest;
import th.or.quatevio.ad.ramaapp.model3.AvailabilityStatus;
import th.or.quatevio.ad.ramaapp.model3.MapLocation;
import th.or.quatevio.ad.ramaapp.model3.RssItem;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentKey;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentRating;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentUpdate;
import th.or.quatevio.ad.ramaapp.appointment.model.DeviceRegistration;
import th.or.quatevio.ad.ramaapp.appointment.model.LinkItem;
import th.or.quatevio.ad.ramaapp.appointment.model.PagedResult;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.summary.model.SummaryResponse;
import th.or.quatevio.ad.ramaapp.room.ReminderRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ApiRepository2 {

    // Package-private so the callbacks can read it; SavingCallback builds its NotiLogRepository
    // from it. Being weak, get() returns null once the context is collected.
    WeakReference<Context> contextRef;
    private static ApiRepository2 instance = null;

    // Private, so instances come only from getInstance.
    private ApiRepository2(Context context) {
        contextRef = new WeakReference<>(context);

    }

    public void getAdvertisement(String advertisementId, final TimedResultCallback<TimedApiResponse<Advertisement>> callback) {
        ApiClient.createService(MedicalApi.class).getAdvertisement(advertisementId)
                .enqueue(new SaveItemCallback(this, callback));
    }

    public void getVideos(final TimedResultCallback<TimedApiResponse<LinkItem>> callback) {
        ApiClient.createService(MedicalApi.class).getVideos()
                .enqueue(new ObjectCallback(this, callback));
    }

    // Returns the cached instance unless its held context differs from
    // MainApplication.getInstance(). For example, if the weak reference was cleared, c is null,
    // nc.equals(null) is false, and a new instance wrapping the current application replaces it.
    public static ApiRepository2 getInstance() {
        if (instance == null) {
            instance = new ApiRepository2(MainApplication.getInstance());
        } else {
            Context c = instance.contextRef.get();
            Context nc = MainApplication.getInstance();
            if (!nc.equals(c)) {
                instance = new ApiRepository2(MainApplication.getInstance());
            }
        }
        return instance;
    }

    public void checkinProcedure(final TimedResultCallback<TimedApiResponse<String>> callback) {
        ApiClient.createService(MedicalApi.class).checkinProcedure()
                .enqueue(new StringCallback(this, callback));
    }

    public void getAppointmentList(final String userId, final TimedResultCallback<TimedApiResponse<AppointmentList>> callback) {
        // A new ReminderRepository is built from the held context on every call, and that same
        // object is later passed to the callback.
        ReminderRepository repository = new ReminderRepository(contextRef.get());
        SyncStatus syncStatus = repository.getReminder(userId, 1);
        // With no stored sync status, lastUpdate stays null and that null is sent with the
        // request.
        String lastUpdate = (syncStatus == null) ? null : syncStatus.getLastUpdate();

        // The callback receives the same sync status, repository, user id and lastUpdate value
        // that were used to build the request.
        ApiClient.createService(MedicalApi.class).getAppointmentList(userId, lastUpdate)
                .enqueue(new AppointmentSyncCallback(this, syncStatus, repository, userId, lastUpdate, callback));
    }

    public void addMembershipToQueue(DeviceRegistration deviceRegistration, final TimedResultCallback<TimedApiResponse<String>> callback) {
        ApiClient.createService(MedicalApi.class).addMembershipToQueue(deviceRegistration)
                .enqueue(new StringErrorCallback(this, callback));
    }

    public void clearNotification(String userId, final TimedResultCallback<TimedApiResponse<Boolean>> callback) {
        ApiClient.createService(MedicalApi.class).clearNotification(userId)
                .enqueue(new BooleanResultCallback(this, callback));
    }

    // Sends a cancel confirmation. appointmentId is also handed to the callback.
    public void cancelAppointmentConfirm(String appointmentId, String userId, String updateUserId, final TimedResultCallback<TimedApiResponse<Boolean>> callback) {
        MedicalApi service = ApiClient.createService(MedicalApi.class);
        AppointmentUpdate update = new AppointmentUpdate();
        update.setAppointmentId(appointmentId);
        update.setUserId(userId);
        update.setUpdateUserId(updateUserId);
        // Cancel, reject and approve build the same AppointmentUpdate, but each hands its response
        // to a different callback class; cancel uses MarkOldCallback.
        service.cancelAppointmentConfirm(update)
                .enqueue(new MarkOldCallback(this, appointmentId, callback));
    }

    // Same payload as cancelAppointmentConfirm, but sent as a rejection.
    public void rejectAppointmentConfirm(String appointmentId, String userId, String updateUserId, final TimedResultCallback<TimedApiResponse<Boolean>> callback) {
        MedicalApi service = ApiClient.createService(MedicalApi.class);
        AppointmentUpdate update = new AppointmentUpdate();
        update.setAppointmentId(appointmentId);
        update.setUserId(userId);
        update.setUpdateUserId(updateUserId);
        service.rejectAppointmentConfirm(update)
                .enqueue(new ClearDownloadCallback(this, appointmentId, callback));
    }

    // page and pageSize are sent unchanged; nothing here checks their range.
    public void getNews(int page, int pageSize, final TimedResultCallback<TimedApiResponse<List<RssItem>>> callback) {
        ApiClient.createService(MedicalApi.class).getNews(page, pageSize)
                .enqueue(new ItemListCallback(this, callback));
    }

    public void getAdvertisements(boolean replace, int page, int pageSize, final TimedResultCallback<TimedApiResponse<PagedResult<Advertisement>>> callback) {
        // replace is not sent and only reaches PagedListCallback; this method always passes null
        // as the third query argument.
        ApiClient.createService(MedicalApi.class).getAdvertisements(page, pageSize, null)
                .enqueue(new PagedListCallback(this, replace, callback));
    }

    public void getMap(final TimedResultCallback<TimedApiResponse<List<MapLocation>>> callback) {
        ApiClient.createService(MedicalApi.class).getMap()
                .enqueue(new SummaryListCallback(this, callback));
    }

    public void getNotifications(boolean clearCache, String userId, String lastUpdateDate, int page, int pageSize, final TimedResultCallback<TimedApiResponse<SummaryResponse>> callback) {
        // clearCache is not sent to the server; SavingCallback uses it to empty the local
        // notification log before storing a returned page.
        ApiClient.createService(MedicalApi.class).getNotifications(userId, lastUpdateDate, page, pageSize)
                .enqueue(new SavingCallback(this, clearCache, callback));
    }

    public void checkMembershipAvailability(String citizenId, String hospitalNumber, final TimedResultCallback<AvailabilityStatus> callback) {
        // The listener is typed with the bare AvailabilityStatus because DetailCallback passes it
        // getResult(), not the whole response.
        ApiClient.createService(MedicalApi.class).checkMembershipAvailability(citizenId, hospitalNumber)
                .enqueue(new DetailCallback(this, callback));
    }


    public void logoutAppointment(boolean saved, final TimedResultCallback<TimedApiResponse<Boolean>> callback) {
        // With saved true only the local branch runs, so no logout request reaches the server;
        // status 2 is written to the stored patient.
        if(saved){
            // Only the stored patient is updated; the callback is not notified here
            SettingRepository progressRepository = new SettingRepository(contextRef.get());
            // The patient is looked up by the user id from AppPreferences and used without a null
            // check, so a matching patient must exist.
            Patient patient = progressRepository.getByCode(AppPreferences.getInstance().getUserId());
            patient.setStatus(2);
            progressRepository.save(patient);
        } else {
            // The server logout sends the saved registration id with the fixed value "2".
            ApiClient.createService(MedicalApi.class).logoutAppointment(AppPreferences.getInstance().getRegId(), "2")
                    .enqueue(new LogoutCallback(this, callback));
        }
    }

    public void editMembership(Patient patient, final TimedResultCallback<TimedApiResponse<PatientProfile>> callback) {
        // The same Patient object is both the request body and the object handed to
        // SaveMemberCallback.
        ApiClient.createService(MedicalApi.class).editMembership(patient)
                .enqueue(new SaveMemberCallback(this, patient, callback));
    }

    // pullEmr is sent as "1" or "0". The call is only enqueued when patient is non-null. Otherwise
    // the callback fails at once with a localized message and no request goes out.
    public void getMembership(Patient patient, String deviceToken, String userId, boolean pullEmr, final TimedResultCallback<TimedApiResponse<PatientProfile>> callback) {

        // Building the Call sends nothing; Retrofit starts the request only on enqueue, so
        // creating it before the null check makes no traffic when patient is null.
        Call<TimedApiResponse<PatientProfile>> call = ApiClient.createService(MedicalApi.class).getMembership(userId, deviceToken, "2", String.valueOf(pullEmr?1:0));
        if(patient!=null){
            call.enqueue(new MemberInfoCallback(this, patient, callback));
        } else {
            // The message text is read from a string resource through the held context.
            callback.onFailure(new Throwable(contextRef.get().getString(R.string.no_user_profile_try_again)));
        }

    }


    public void addMembership(DeviceRegistration deviceRegistration, final TimedResultCallback<TimedApiResponse<String>> callback) {
        ApiClient.createService(MedicalApi.class).addMembership(deviceRegistration)
                .enqueue(new StringResponseCallback(this, callback));
    }

    public void getAppointment(boolean cache, String userId, String appointmentId, final TimedResultCallback<TimedApiResponse<AppointmentItem>> callback) {
        // cache is not part of the request; only CachingCallback sees it.
        ApiClient.createService(MedicalApi.class).getAppointment(userId, appointmentId)
                .enqueue(new CachingCallback(this, cache, callback));
    }

    public void checkinAppointment(boolean checkin, AppointmentKey key, final TimedResultCallback<TimedApiResponse<AppointmentItem>> callback) {
        MedicalApi service = ApiClient.createService(MedicalApi.class);

        // checkin picks the endpoint: true checks in, false undoes the check-in. Both return the
        // same type, so one CacheResultCallback handles either.
        Call<TimedApiResponse<AppointmentItem>> call = checkin ?
                service.checkinAppointment(key) :
                service.uncheckinAppointment(key);

        call.enqueue(new CacheResultCallback(this, callback));
    }

    public void requestAppointmentChange(Appointment appointment, AppointmentRequest request, String updateUserId, final TimedResultCallback<TimedApiResponse<String>> callback) {
        // The Appointment itself is not sent; only updateUserId and the request go out, while both
        // appointment and request are kept for SaveRecordCallback.
        ApiClient.createService(MedicalApi.class).requestAppointmentChange(updateUserId, request)
                .enqueue(new SaveRecordCallback(this, appointment, request, callback));
    }

    public void submitFeedback(String requestId, String userId, int score, final TimedResultCallback<TimedApiResponse<Boolean>> callback) {
        MedicalApi service = ApiClient.createService(MedicalApi.class);
        // The rating carries requestId, score and userId as passed; score is not range-checked
        // here.
        AppointmentRating rating = new AppointmentRating();
        rating.setRequestId(requestId);
        rating.setScore(score);
        rating.setUserId(userId);
        service.submitFeedback(rating)
                .enqueue(new FlagResultCallback(this, callback));
    }

    // Same payload layout as cancelAppointmentConfirm, sent as an approval. appointmentId is also
    // handed to the callback.
    public void approveAppointmentConfirm(String appointmentId, String userId, String updateUserId, final TimedResultCallback<TimedApiResponse<Boolean>> callback) {
        MedicalApi service = ApiClient.createService(MedicalApi.class);
        AppointmentUpdate update = new AppointmentUpdate();
        update.setAppointmentId(appointmentId);
        update.setUserId(userId);
        update.setUpdateUserId(updateUserId);
        // Approval responses go to UpdateStatusCallback together with appointmentId.
        service.approveAppointmentConfirm(update)
                .enqueue(new UpdateStatusCallback(this, appointmentId, callback));
    }
}

/*
 * Records a successful change request on the local appointment. The reply's result is a request
 * id. When the id passes the check, a new AppointmentChange is filled from two sources. The
 * appointment supplies the date and the department, clinic and doctor names. The request profile
 * supplies the note, the codes, the conversation id, the change date and the contact details. The
 * change is attached, the appointment gets status 2 and badge 0, the load mode becomes NONE, and
 * the appointment is inserted before onSuccess. A failed id check goes to onApiError with the body
 * as received. Non-200 replies are parsed first, and transport failures go to onFailure.
 */
package th.or.quatevio.ad.ramaapp.callback;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.model3.AppointmentRequest;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;

class SaveRecordCallback implements Callback<TimedApiResponse<String>> {
    final ApiRepository2 contextHolder;
    /**
     * The appointment entity supplied by the caller; it is changed in place, so the caller's
     * reference sees the new change, status and badge.
     */
    final Appointment appointment;
    /**
     * The request that was sent; it supplies the codes, note and contact values copied into the
     * change.
     */
    final AppointmentRequest profile;
    final TimedResultCallback callback;

    SaveRecordCallback(ApiRepository2 contextHolder, Appointment appointment, AppointmentRequest profile, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.appointment = appointment;
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<String>> call, Response<TimedApiResponse<String>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            String id = response.body().getResult();
            // Only an actual request id (not empty, not the all-zero GUID) is stored
            if (!TextUtils.isEmpty(id) && !id.equals("00000000-0000-0000-0000-000000000000")) {
                AppointmentChange change = new AppointmentChange();
                // The postponed date comes from the appointment passed in, not from the profile.
                change.setPostponeAppointmentDate(appointment.getAppointmentDate());

                change.setPostponeNote(profile.getNote());
                // The code is stored in its string form through String.valueOf, so a code 12
                // becomes "12"; the clinic code below is handled the same way.
                change.setPostponeDepartmentCode(String.valueOf(profile.getDepartmentCode()));
                // Names are read from the appointment's clinic and doctor, while the matching
                // codes come from the profile.
                change.setPostponeDepartmentName(appointment.getClinic().getDepartmentName());
                change.setPostponeDoctorCode(profile.getDoctorCode());
                change.setPostponeDoctorName(appointment.getDoctorName());

                change.setConversationId(profile.getConversationId());
                change.setChangeDate(profile.getAppointmentChangeDate());
                change.setContactNo(profile.getContactNo());
                change.setContactEmail(profile.getContactEmail());
                change.setPostponeClinicCode(String.valueOf(profile.getClinicCode()));
                change.setPostponeClinicName(appointment.getClinic().getClinicName());
                // The id returned by the server is kept on the change.
                change.setRequestId(id);
                appointment.setAppointmentChange(change);
                appointment.setStatus(2);
                appointment.setBadge(0);
                // The load mode is set before the insert and before the listener runs.
                AppSettings.getInstance().setLoadMode(LoadMode.NONE);
                AppointmentRepository repository = new AppointmentRepository(contextHolder.contextRef.get());
                repository.insert(appointment);
                callback.onSuccess(response.body());
            } else {
                // A 200 body whose id fails the check goes to onApiError without
                // ApiClient.parseBody, and nothing is stored.
                callback.onApiError(response.body());
            }
        } else {
            TimedApiResponse<String> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<String>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

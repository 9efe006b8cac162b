/*
 * Writes an appointment item from the server into the local Room store before notifying a
 * TimedResultCallback. A body whose message code is 200 or 2001 counts as success. If it carries a
 * result, the item is converted with toRoomEntity and inserted through an AppointmentRepository
 * built from the context in contextHolder.contextRef, and then onSuccess fires. If it carries no
 * result, onSuccess fires with nothing stored. Other replies go through ApiClient.parseBody to
 * onApiError, and transport failures go to onFailure.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

class CacheResultCallback implements Callback<TimedApiResponse<AppointmentItem>> {
    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;

    CacheResultCallback(ApiRepository2 contextHolder, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<TimedApiResponse<AppointmentItem>> call, Response<TimedApiResponse<AppointmentItem>> response) {
        // This is the only callback here that also accepts 2001 as success next to 200.
        if (response.body() != null && (response.body().getMessageCode() == 200 || response.body().getMessageCode() == 2001)) {
            if (response.body().getResult() != null) {
                AppointmentRepository repository = new AppointmentRepository(contextHolder.contextRef.get());
                Appointment appointmentData = response.body().getResult().toRoomEntity();
                // The insert is requested before onSuccess is called, so the listener runs after
                // the write call has returned.
                repository.insert(appointmentData);
                callback.onSuccess(response.body());
            } else {
                callback.onSuccess(response.body());
            }
        } else {
            TimedApiResponse<AppointmentItem> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<AppointmentItem>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

/*
 * Handles the reply to marking an appointment as old. Only message code 200 with a true Boolean
 * result touches local state. In that case the appointment under key is loaded and updated, the
 * listener is told, and the load mode is then set to LOAD_ALL. Non-200 replies go through
 * ApiClient.parseBody to onApiError, and transport failures go to onFailure, with network errors
 * turned into NoInternetException.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

/**
 * On a true result, the local record under key gets the old-appointment status -1 and is saved
 * again. A false result reports success with nothing changed.
 */
class MarkOldCallback implements Callback<TimedApiResponse<Boolean>> {
    final ApiRepository2 contextHolder;
    /**
     * The lookup key for the appointment record; it is read only on a true result.
     */
    final String key;
    final TimedResultCallback callback;

    MarkOldCallback(ApiRepository2 contextHolder, String key, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<Boolean>> call, Response<TimedApiResponse<Boolean>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            if (response.body().getResult()) {
                AppointmentRepository repository = new AppointmentRepository(contextHolder.contextRef.get());
                Appointment data = repository.getAppointment(key);
                data.setStatus(-1);
                // The entity is written back with insert; the status change is held only in memory
                // until this call.
                repository.insert(data);
                callback.onSuccess(response.body());
                // onSuccess runs before the load mode switches to LOAD_ALL, so listener code that
                // reads the load mode still sees the earlier value.
                AppSettings.getInstance().setLoadMode(LoadMode.LOAD_ALL);
            } else {
                callback.onSuccess(response.body());
            }
        } else {
            TimedApiResponse<Boolean> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<Boolean>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

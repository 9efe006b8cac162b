/*
 * After a reply with message code 200, updates the stored appointment under key and then notifies
 * a TimedResultCallback. The record is loaded through AppointmentRepository, given status 4 and
 * badge 0, and inserted again before onSuccess. Other replies are parsed by ApiClient.parseBody
 * for onApiError, and transport failures go to onFailure.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

class UpdateStatusCallback implements Callback<TimedApiResponse<Boolean>> {
    final ApiRepository2 contextHolder;
    final String key;
    final TimedResultCallback callback;

    UpdateStatusCallback(ApiRepository2 contextHolder, String key, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<Boolean>> call, Response<TimedApiResponse<Boolean>> response) {
        // The Boolean result is not read here, unlike ClearDownloadCallback and MarkOldCallback:
        // the 200 code alone triggers the local update.
        if (response.body() != null && response.body().getMessageCode() == 200) {
            AppointmentRepository repository = new AppointmentRepository(contextHolder.contextRef.get());
            Appointment data = repository.getAppointment(key);
            data.setStatus(4);
            data.setBadge(0);
            // Reinserting is what persists the new status and the cleared badge.
            repository.insert(data);
            callback.onSuccess(response.body());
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

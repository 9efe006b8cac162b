/*
 * Applies a confirmed clear request to local state. A body with message code 200 and a true result
 * sets the load mode to NONE and loads the appointment under key. If that appointment exists, it
 * gets status 6 and badge 0, its conversation transcript file is deleted when it has an
 * AppointmentChange, and it is reinserted. A false result still goes to onSuccess with nothing
 * changed. Non-200 replies are parsed into onApiError, and failures go to onFailure.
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
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.util.ChatStorage;

class ClearDownloadCallback implements Callback<TimedApiResponse<Boolean>> {
    final ApiRepository2 contextHolder;
    final String key;
    final TimedResultCallback callback;

    ClearDownloadCallback(ApiRepository2 contextHolder, String key, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<Boolean>> call, Response<TimedApiResponse<Boolean>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            if (response.body().getResult()) {
                // The load mode is reset before the record lookup, so it changes even when no
                // appointment exists for key.
                AppSettings.getInstance().setLoadMode(LoadMode.NONE);
                final AppointmentRepository repository = new AppointmentRepository(contextHolder.contextRef.get());
                Appointment data = repository.getAppointment(key);
                // A missing record is not treated as an error: onSuccess still fires below.
                if (data != null) {
                    data.setStatus(6);
                    data.setBadge(0);
                    AppointmentChange change = data.getAppointmentChange();
                    if (change != null) {
                        // Remove the stored chat transcript of this conversation
                        String id = change.getConversationId();
                        // The file name is the conversation id plus ".txt", so a conversation id
                        // abc deletes abc.txt through ChatStorage.
                        new ChatStorage(contextHolder.contextRef.get()).deleteFile(id + ".txt");
                    }
                    // Reinserting the modified entity is what persists the new status, badge and
                    // unchanged change data.
                    repository.insert(data);
                }
                callback.onSuccess(response.body());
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

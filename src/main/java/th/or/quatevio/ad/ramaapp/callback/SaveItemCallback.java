/*
 * Saves a single advertisement from a successful reply into the local store and then notifies a
 * TimedResultCallback. Only message code 200 counts. The result is flagged with isNew 1, inserted
 * through a UserRepository built from the holder's context, and the body is passed to onSuccess.
 * Other replies go through ApiClient.parseBody to onApiError, and transport failures go to
 * onFailure, with network errors replaced by NoInternetException.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.UserRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class SaveItemCallback implements Callback<TimedApiResponse<Advertisement>> {
    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;

    SaveItemCallback(ApiRepository2 contextHolder, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<Advertisement>> call, Response<TimedApiResponse<Advertisement>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            UserRepository repository = new UserRepository(contextHolder.contextRef.get());
            Advertisement data = response.body().getResult();
            // The flag is set on the object before insert so that the stored row carries isNew 1.
            data.setIsNew(1);
            repository.insert(data);
            callback.onSuccess(response.body());
        } else {
            TimedApiResponse<Advertisement> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<Advertisement>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

/*
 * Relays a string-result reply to the listener unchanged and writes nothing to local storage.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

/**
 * Passes a string result to the listener. A 200 body goes to onSuccess, error bodies to
 * onApiError. Only a failed call reaches onFailure.
 */
class StringResponseCallback implements Callback<TimedApiResponse<String>> {

    ApiRepository2 repository;
    TimedResultCallback callback;

    StringResponseCallback(ApiRepository2 repository, TimedResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<String>> call, Response<TimedApiResponse<String>> response) {
        // Only code 200 counts as success. Any other code, or a missing body, is turned into an
        // error object by ApiClient.parseBody.
        if (response.body() != null && response.body().getMessageCode() == 200){
            callback.onSuccess(response.body());
        }else {
            TimedApiResponse<String> errorResponse = ApiClient.parseBody(response);
            callback.onApiError(errorResponse);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<String>> call, Throwable t) {
        // Network-level errors are replaced by NoInternetException so the listener can tell them
        // apart from other throwables.
        if (ApiClient.isNetworkError(t)){
            callback.onFailure(new NoInternetException());
        }else {
            callback.onFailure(t);
        }
    }
}

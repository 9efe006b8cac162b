/*
 * Hands a String-payload reply to a TimedResultCallback and stores nothing. Message code 200 means
 * onSuccess with the body as received, whatever the string holds. Any other reply, or a missing
 * body, is parsed by ApiClient.parseBody and passed to onApiError. Transport failures go to
 * onFailure, with network errors mapped to NoInternetException.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

class StringCallback implements Callback<TimedApiResponse<String>> {
    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;

    StringCallback(ApiRepository2 contextHolder, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<String>> call, Response<TimedApiResponse<String>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            callback.onSuccess(response.body());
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

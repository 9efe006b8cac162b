/*
 * Routes a Boolean-payload Retrofit reply to a TimedResultCallback and stores nothing locally. A
 * body with message code 200 goes to onSuccess. Any other reply, including one with no body, is
 * parsed by ApiClient.parseBody and sent to onApiError. Transport failures go to onFailure, with
 * network errors replaced by NoInternetException.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

class BooleanResultCallback implements Callback<TimedApiResponse<Boolean>> {
    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;

    BooleanResultCallback(ApiRepository2 contextHolder, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<TimedApiResponse<Boolean>> call, Response<TimedApiResponse<Boolean>> response) {
        // Success is decided by the message code alone, so a false Boolean result also reaches
        // onSuccess.
        if (response.body() != null && response.body().getMessageCode() == 200) {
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

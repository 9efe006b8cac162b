/*
 * Delivers a LinkItem reply to a TimedResultCallback with no local side effects. A body with
 * message code 200 goes to onSuccess as received, including a null result. Anything else,
 * including an empty body, is parsed by ApiClient.parseBody for onApiError. Transport failures
 * reach onFailure, either as NoInternetException when ApiClient.isNetworkError says so, or as the
 * original throwable.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.LinkItem;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

class ObjectCallback implements Callback<TimedApiResponse<LinkItem>> {
    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;

    ObjectCallback(ApiRepository2 contextHolder, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<LinkItem>> call, Response<TimedApiResponse<LinkItem>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            callback.onSuccess(response.body());
        } else {
            TimedApiResponse<LinkItem> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<LinkItem>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

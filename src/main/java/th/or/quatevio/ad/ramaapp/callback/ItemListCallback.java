/*
 * Forwards a reply carrying a list of RssItem to a TimedResultCallback, with no caching. A body
 * with message code 200 goes to onSuccess unchanged, even if its list is null or empty. Every
 * other reply is parsed by ApiClient.parseBody and delivered to onApiError. Transport failures go
 * to onFailure, with network errors reported as NoInternetException instead of the raw throwable.
 */
package th.or.quatevio.ad.ramaapp.callback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.model3.RssItem;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

class ItemListCallback implements Callback<TimedApiResponse<List<RssItem>>> {
    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;

    ItemListCallback(ApiRepository2 contextHolder, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<TimedApiResponse<List<RssItem>>> call, Response<TimedApiResponse<List<RssItem>>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            callback.onSuccess(response.body());
        } else {
            TimedApiResponse<List<RssItem>> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<List<RssItem>>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

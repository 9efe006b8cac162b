/*
 * Forwards a reply carrying a list of MapLocation to a TimedResultCallback without caching it. A
 * body with message code 200 reaches onSuccess unchanged, even when the list is null or empty. All
 * other replies, including those without a body, go through ApiClient.parseBody to onApiError.
 * Transport failures reach onFailure, as NoInternetException when ApiClient.isNetworkError is true
 * and as the raw throwable otherwise.
 */
package th.or.quatevio.ad.ramaapp.callback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.model3.MapLocation;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

class SummaryListCallback implements Callback<TimedApiResponse<List<MapLocation>>> {
    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;

    SummaryListCallback(ApiRepository2 contextHolder, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<List<MapLocation>>> call, Response<TimedApiResponse<List<MapLocation>>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            callback.onSuccess(response.body());
        } else {
            TimedApiResponse<List<MapLocation>> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<List<MapLocation>>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

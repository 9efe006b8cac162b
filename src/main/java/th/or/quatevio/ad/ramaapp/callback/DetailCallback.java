/*
 * Delivers the membership availability result to a TimedResultCallback. Only a message code of 200
 * passes the unwrapped AvailabilityStatus to onSuccess. Any other reply goes through
 * ApiClient.parseBody to onApiError, and failures that ApiClient classes as network errors become
 * NoInternetException.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.model3.AvailabilityStatus;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

class DetailCallback implements Callback<TimedApiResponse<AvailabilityStatus>> {


    final TimedResultCallback callback;
    final ApiRepository2 repository;


    DetailCallback(ApiRepository2 repository, TimedResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<AvailabilityStatus>> call, Response<TimedApiResponse<AvailabilityStatus>> response) {
        // A null body or any other code, such as 2001, takes the error path here, unlike
        // SavingCallback, which accepts 2001.
        if (response.body() != null && response.body().getMessageCode() == 200) {
            callback.onSuccess(response.body().getResult());
        } else {
            TimedApiResponse body = ApiClient.parseBody(response);
            callback.onApiError(body);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<AvailabilityStatus>> call, Throwable t) {
        // The stack trace is printed for every failure before it is classified.
        t.printStackTrace();
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

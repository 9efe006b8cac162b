/*
 * Handles the notification page reply. A code of 200 or 2001 stores the returned notifications in
 * the local log, optionally clearing it first, then reports the whole response as success. Other
 * codes and missing bodies go through ApiClient.parseBody to onApiError. Failures map to
 * NoInternetException like the other callbacks.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.summary.model.SummaryResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.NotiLogRepository;

class SavingCallback implements Callback<TimedApiResponse<SummaryResponse>> {

    final boolean clearCache;
    final TimedResultCallback callback;
    final ApiRepository2 repository;


    SavingCallback(ApiRepository2 repository, boolean clearCache, TimedResultCallback callback) {
        this.repository = repository;
        this.clearCache = clearCache;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<SummaryResponse>> call, Response<TimedApiResponse<SummaryResponse>> response) {
        if (response.body() != null) {
            if (response.body().getMessageCode() == 200 || response.body().getMessageCode() == 2001) {

                TimedApiResponse<SummaryResponse> body = response.body();

                // The log repository is built from the repository's weakly held context even when
                // there is no result to store.
                NotiLogRepository logRepository = new NotiLogRepository(repository.contextRef.get());
                if (body != null && body.getResult() != null) {

                    // The clear only runs when a result is present, so a reply with a null result
                    // leaves old entries and still reports success.
                    if (clearCache) {
                        logRepository.clearAll();
                    }

                    logRepository.insertAll(body.getResult().getNotifications());
                }

                // The listener gets the whole TimedApiResponse, not just its result.
                callback.onSuccess(body);

            } else {
                // For a 2xx reply carrying another code, parseBody finds no error body and returns
                // this same body, so onApiError sees the server's own code.
                TimedApiResponse body = ApiClient.parseBody(response);
                callback.onApiError(body);
            }
        } else {
            // A non-2xx reply is parsed from its error body; a 2xx reply with no body gets the
            // fallback with code 0.
            TimedApiResponse body = ApiClient.parseBody(response);
            callback.onApiError(body);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<SummaryResponse>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

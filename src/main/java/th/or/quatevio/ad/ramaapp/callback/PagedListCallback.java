/*
 * Stores one page of advertisements from the server through UserRepository and then reports the
 * whole reply. The payload is a PagedResult whose own getResult holds the list. In replace mode
 * the store is cleared first, and a non-empty list is inserted. onSuccess receives the full body.
 * Non-200 replies are parsed by ApiClient.parseBody for onApiError, and failures go to onFailure.
 */
package th.or.quatevio.ad.ramaapp.callback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PagedResult;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.UserRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class PagedListCallback implements Callback<TimedApiResponse<PagedResult<Advertisement>>> {

    final ApiRepository2 contextHolder;
    final TimedResultCallback callback;
    /**
     * When true, the stored advertisements are cleared before this page is written, so the store
     * ends up holding only this page. When false, the page is added to what is already stored.
     */
    final boolean replace;

    PagedListCallback(ApiRepository2 contextHolder, boolean replace, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.replace = replace;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<TimedApiResponse<PagedResult<Advertisement>>> call, Response<TimedApiResponse<PagedResult<Advertisement>>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            TimedApiResponse<PagedResult<Advertisement>> data = response.body();

            if (data.getResult() != null) {

                List<Advertisement> list = data.getResult().getResult();
                UserRepository repository = new UserRepository(contextHolder.contextRef.get());

                if (replace) {
                    // clearAll runs even when the list is null or empty, so a replacing load with
                    // zero items leaves the store empty.
                    repository.clearAll();
                }

                // A null or empty list skips insertAll, so no empty batch is written.
                if (list != null && list.size() > 0) {
                    repository.insertAll(list);
                }
            }

            // The listener is called even when the page wrapper was null and nothing was stored.
            callback.onSuccess(data);
        } else {
            TimedApiResponse<PagedResult<Advertisement>> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<PagedResult<Advertisement>>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.EmailExistResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

/**
 * A 2xx status passes the envelope's data to onSuccess. Any other status is parsed by ApiClient
 * and reported through onApiError.
 */
class EmailCheckCallback implements Callback<ApiResponse<EmailExistResponse>> {

    final ApiRepository service;

    final ResultCallback callback;

    EmailCheckCallback(ApiRepository service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<EmailExistResponse>> call, Response<ApiResponse<EmailExistResponse>> response) {
        // A null response fails this test and ends up in ApiClient in the else branch.
        if (response != null && response.isSuccessful()) {
            ApiResponse<EmailExistResponse>  apiResponse = response.body();
            EmailExistResponse result = apiResponse.getResult();
            callback.onSuccess(result);
        } else {
            ApiResponse<?> apiResponse = ApiClient.parseErrorResponse(response);
            callback.onApiError(apiResponse);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<EmailExistResponse>> call, Throwable t) {
        // Network errors collapse into a new NoInternetException, and the cause is not kept. Other
        // throwables reach the listener as they are.
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserNameExistResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

/**
 * Although named for citizen IDs, this class is typed on UserNameExistResponse. A 2xx status
 * passes getResult() to onSuccess; any other status is parsed by ApiClient and goes to onApiError.
 */
class CheckUsernameCallback implements Callback<ApiResponse<UserNameExistResponse>> {

    final ApiRepository service;

    final ResultCallback callback;

    CheckUsernameCallback(ApiRepository service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<UserNameExistResponse>> call, Response<ApiResponse<UserNameExistResponse>> response) {
        // A null response fails this test and is handed to ApiClient in the else branch.
        if (response != null && response.isSuccessful()) {
            ApiResponse<UserNameExistResponse>  apiResponse = response.body();
            UserNameExistResponse result = apiResponse.getResult();
            callback.onSuccess(result);
        } else {
            ApiResponse<?> apiResponse = ApiClient.parseErrorResponse(response);
            callback.onApiError(apiResponse);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<UserNameExistResponse>> call, Throwable t) {
        // Network errors are replaced by a fresh NoInternetException, so the original throwable is
        // not passed on. All other throwables are forwarded unchanged.
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

/**
 * A 2xx status passes the whole envelope to onSuccess, so the listener must read the Boolean
 * from the envelope itself. Any other status is parsed by ApiClient and goes to onApiError.
 */
class UpdateProfileCallback implements Callback<ApiResponse<Boolean>> {

    final ApiRepository service;
    final ResultCallback callback;

    UpdateProfileCallback(ApiRepository service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
        if (response.isSuccessful()) {
            // the whole envelope goes to onSuccess, not the bare Boolean
            callback.onSuccess(response.body());
        } else {
            // Non-2xx bodies are parsed by ApiClient before reaching the listener.
            ApiResponse<?> apiResponse = ApiClient.parseErrorResponse(response);
            callback.onApiError(apiResponse);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
        // Network errors are reported as a new NoInternetException; other throwables pass through
        // as they are.
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

/*
 * Handles the reply to AuthApi.registerUser. Retrofit calls onResponse for any HTTP reply and
 * onFailure when no reply arrives. Each branch forwards to exactly one listener method: onSuccess,
 * onApiError or onFailure.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

/**
 * Delivers the LoginResponse from a 2xx envelope to onSuccess. Any other status is parsed by
 * ApiClient and reported through onApiError.
 */
class RegisterUserCallback implements Callback<ApiResponse<LoginResponse>> {

    final ApiRepository service;
    final ResultCallback callback;

    RegisterUserCallback(ApiRepository service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<LoginResponse>> call, Response<ApiResponse<LoginResponse>> response) {
        // isSuccessful covers codes 200 to 299; for example, a 409 goes to the else branch, where
        // ApiClient turns the error body into an envelope.
        if (response.isSuccessful()) {
            ApiResponse<LoginResponse> apiResponse = response.body();
            // Only the unwrapped LoginResponse reaches the listener, unlike the Boolean callbacks,
            // which pass the whole envelope.
            LoginResponse loginResponse = apiResponse.getResult();
            callback.onSuccess(loginResponse);
        } else {
            ApiResponse<?> apiResponse = ApiClient.parseErrorResponse(response);
            callback.onApiError(apiResponse);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<LoginResponse>> call, Throwable t) {
        // Network errors are replaced with NoInternetException so the listener can tell lost
        // connectivity apart from other throwables, which pass through unchanged.
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.AppUsageResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

/**
 * Maps one Retrofit call onto the raw ResultCallback, so each outcome reaches exactly one handler
 * method. Warnings are suppressed because the handler type is raw.
 */
@SuppressWarnings("unchecked")
class CheckApplicationUsageCallback implements Callback<ApiResponse<AppUsageResponse>> {
    final ApiRepository apiClient;
    final ResultCallback handler;

    CheckApplicationUsageCallback(ApiRepository apiClient, ResultCallback handler) {
        this.apiClient = apiClient;
        this.handler = handler;
    }

    /**
     * Invoked for a received HTTP response.
     * <p>
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
     * Call {@link Response#isSuccessful()} to determine if the response indicates success.
     */
    @Override
    public void onResponse(Call<ApiResponse<AppUsageResponse>> call, Response<ApiResponse<AppUsageResponse>> response) {
        // A null response also takes the error branch and is handed to parseErrorResponse as is.
        if (response != null && response.isSuccessful()) {
            ApiResponse<AppUsageResponse> body = response.body();
            if (ApiClient.reportEmptyBody(body, handler)) {
                return;
            }
            // Only the unwrapped result is passed on, not the envelope.
            AppUsageResponse addressBody = body.getResult();
            handler.onSuccess(addressBody);
        } else {
            // Non-2xx replies are reported through onApiError.
            ApiResponse errorBody = ApiClient.parseErrorResponse(response);
            handler.onApiError(errorBody);
        }
    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    @Override
    public void onFailure(Call<ApiResponse<AppUsageResponse>> call, Throwable t) {
        // Network errors become a NoInternetException and the original throwable is dropped.
        if (ApiClient.isNetworkError(t)) {
            handler.onFailure(new NoInternetException());
        } else {
            handler.onFailure(t);
        }
    }
}

package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

/**
 * Both onResponse branches end in onApiError, so this class never calls onSuccess. The listener
 * must read the Boolean from the envelope itself.
 */
class BooleanCallbackA implements Callback<ApiResponse<Boolean>> {

    final ServiceHolder service;
    final ResultCallback callback;

    BooleanCallbackA(ServiceHolder service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
        if (response.isSuccessful()) {
            // the whole envelope goes to the same handler as error responses
            callback.onApiError(response.body());
        } else {
            // Non-2xx bodies are parsed by ErrorMapper before reaching the listener.
            ApiResponse<?> apiResponse = ErrorMapper.parseErrorResponse(response);
            callback.onApiError(apiResponse);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
        // Network errors are reported as a new NoInternetException; other throwables pass through
        // as they are.
        if (ErrorMapper.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

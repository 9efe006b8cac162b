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
 * passes getData() to onSuccess; any other status is parsed by ErrorMapper and goes to onApiError.
 */
class CitizenIdCallback implements Callback<ApiResponse<UserNameExistResponse>> {

    final ServiceHolder service;

    final ResultCallback callback;

    CitizenIdCallback(ServiceHolder service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<UserNameExistResponse>> call, Response<ApiResponse<UserNameExistResponse>> response) {
        // A null response fails this test and is handed to ErrorMapper in the else branch.
        if (response != null && response.isSuccessful()) {
            ApiResponse<UserNameExistResponse>  apiResponse = response.body();
            UserNameExistResponse result = apiResponse.getData();
            callback.onSuccess(result);
        } else {
            ApiResponse<?> apiResponse = ErrorMapper.parseErrorResponse(response);
            callback.onApiError(apiResponse);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<UserNameExistResponse>> call, Throwable t) {
        // Network errors are replaced by a fresh NoInternetException, so the original throwable is
        // not passed on. All other throwables are forwarded unchanged.
        if (ErrorMapper.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}

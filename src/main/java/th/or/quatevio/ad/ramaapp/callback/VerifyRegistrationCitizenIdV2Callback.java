/*
 * Retrofit callback that turns one verification call into a single ResultCallback outcome. A 2xx
 * response passes its body to onSuccess. Any other HTTP status is parsed by
 * ApiClient.parseErrorResponse and sent to onApiError. A transport failure goes to onFailure.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;

class VerifyRegistrationCitizenIdV2Callback implements Callback<ApiResponse<VerificationStatus>> {
  final ApiRepository owner;
  final ResultCallback callback;

  VerifyRegistrationCitizenIdV2Callback(ApiRepository owner, ResultCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onResponse(Call<ApiResponse<VerificationStatus>> call,
                         Response<ApiResponse<VerificationStatus>> response) {
    // isSuccessful is true only for status codes 200 to 299, so redirects and error codes take the
    // else branch.
    if (response.isSuccessful()) {
      callback.onSuccess(response.body());
    }
    else {
      ApiResponse apiResponse = ApiClient.parseErrorResponse(response);
      callback.onApiError(apiResponse);
    }
  }

  @Override
  public void onFailure(Call<ApiResponse<VerificationStatus>> call, Throwable t) {
    // Errors that ApiClient classes as network errors are replaced by a NoInternetException, and
    // the original Throwable is not passed on. Other failures reach the listener unchanged.
    if (ApiClient.isNetworkError(t)) {
      callback.onFailure(new NoInternetException());
    }
    else {
      callback.onFailure(t);
    }
  }
}

package th.or.quatevio.ad.ramaapp.callback.listener;

import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;

/**
 * Contract fed by VerifyRegistrationCitizenIdV2Callback: each request ends in exactly one of these three calls.
 */
public interface ResultCallback<T> {
  void onSuccess(T data);

  void onFailure(Throwable t);

  void onApiError(ApiResponse apiResponse);
}

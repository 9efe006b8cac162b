/*
 * Listener contract like ResultCallback, except that API errors arrive as a TimedApiResponse.
 */
package th.or.quatevio.ad.ramaapp.callback.listener;

import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

public interface TimedResultCallback<T> {
  void onSuccess(T data);

  void onFailure(Throwable t);

  void onApiError(TimedApiResponse apiResponse);
}

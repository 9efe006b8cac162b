/*
 * Callback for MainActivity requests that need no follow-up: onSuccess casts the result and hands
 * it to onBooleanLoaded, and that method, onApiError and onFailure all have empty bodies, so
 * nothing on screen changes.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

class MainEmptyCallback implements TimedResultCallback {
    final MainActivity mainActivity;
    MainEmptyCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(Object o) {
        onBooleanLoaded((TimedApiResponse) o);
    }

    @Override
    public void onFailure(Throwable t) {}

    @Override
    public void onApiError(TimedApiResponse apiResponse) {}

    public void onBooleanLoaded(TimedApiResponse<Boolean> response) {}
}

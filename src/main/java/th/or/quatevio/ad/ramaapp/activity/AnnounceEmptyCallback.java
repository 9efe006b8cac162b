/*
 * Callback for AnnounceDetailActivity requests whose result needs no reaction: onSuccess casts the
 * result to a TimedApiResponse and passes it to onFlagLoaded, and that method, onApiError and
 * onFailure all have empty bodies, so no outcome changes the screen.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

class AnnounceEmptyCallback implements TimedResultCallback {
    final AnnounceDetailActivity announceDetailActivity;
    AnnounceEmptyCallback(AnnounceDetailActivity announceDetailActivity) {
        this.announceDetailActivity = announceDetailActivity;
    }

    @Override
    public void onSuccess(Object o) {
        onFlagLoaded((TimedApiResponse) o);
    }

    @Override
    public void onFailure(Throwable t) {}

    @Override
    public void onApiError(TimedApiResponse apiResponse) {}

    public void onFlagLoaded(TimedApiResponse<Boolean> response) {}
}

/*
 * Accepts the reply to a Boolean request and discards it. Success goes to an empty ignoreResult,
 * and API errors and failures are ignored too. Whatever the outcome, the activity gets no dialog,
 * no progress dismissal and no UI change.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

class AppDetailNoopCallback implements TimedResultCallback<TimedApiResponse<Boolean>> {
    final AppDetailActivity activity;

    AppDetailNoopCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<Boolean> response) {
        ignoreResult(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    public void ignoreResult(TimedApiResponse<Boolean> timedApiResponse) {

    }
}

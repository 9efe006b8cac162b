/*
 * Callback for a timed API call: the success result is treated as a TimedApiResponse<Boolean> and
 * handed to handleBooleanResult, while onFailure and onApiError take no action.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

class ChatResultCallback implements TimedResultCallback {

    final ChatActivity chatActivity;

    ChatResultCallback(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: a result that is not a TimedApiResponse throws ClassCastException, and
        // the Boolean type argument is not checked at runtime.
        TimedApiResponse<Boolean> response = (TimedApiResponse<Boolean>) result;
        handleBooleanResult(response);
    }

    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    public void onApiError(TimedApiResponse response) {
    }

    public void handleBooleanResult(TimedApiResponse<Boolean> response) {
    }
}

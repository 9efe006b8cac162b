/*
 * Receives a timed profile response for EditProfileActivity. Success forwards the result to
 * handleEmptyResult, whose body is empty, and API errors and failures are ignored, so no call on
 * this callback changes the activity.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;

class EditProfileEmptyCallback implements TimedResultCallback {
    final EditProfileActivity activity;

    EditProfileEmptyCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw result is cast here, so a result that is not a TimedApiResponse throws
        // ClassCastException.
        handleEmptyResult((TimedApiResponse) result);
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onApiError(TimedApiResponse b) {

    }

    public void handleEmptyResult(TimedApiResponse<PatientProfile> response) {
    }
}

/*
 * Receives the result of the membership edit that resaveApp sends; all three handlers are empty,
 * so no local state changes whether the call succeeds, returns an API error or fails.
 */
package th.or.quatevio.ad.ramaapp.fcm;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;

class DetailCallback implements TimedResultCallback<TimedApiResponse<PatientProfile>> {
    final MyFirebaseMessagingService service;

    DetailCallback(MyFirebaseMessagingService context) {
        this.service = context;
    }

    @Override
    public void onSuccess(TimedApiResponse<PatientProfile> response) {
    }

    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    public void onApiError(TimedApiResponse error) {

    }
}

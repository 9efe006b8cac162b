/*
 * Splash profile-load callback that ignores the outcome. Success, API error and failure each call
 * navigateToMain with 500, so the app moves on whether or not the profile loaded.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

class SplashLoadCallback implements TimedResultCallback<TimedApiResponse<PatientProfile>> {
    final SplashActivity activity;

    SplashLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<PatientProfile> response) {
        onSplashLoaded(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
       activity.navigateToMain(500);
    }

    @Override
    public void onFailure(Throwable t) {
        activity.navigateToMain(500);
    }

    public void onSplashLoaded(TimedApiResponse<PatientProfile> timedApiResponse) {
        activity.navigateToMain(500);
    }

}

/*
 * Reacts to a patient profile request on the user status screen by fetching user info again.
 * Success and API error both call fetchUserInfo without reading the response, so a server error
 * still moves on to the next load. Only a transport failure stops the chain, and it shows the
 * message under the error title.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class UserStatusReloadCallback implements TimedResultCallback<TimedApiResponse<PatientProfile>> {
    final UserStatusActivity activity;

    UserStatusReloadCallback(UserStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<PatientProfile> response) {
        refreshUserStatus(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        activity.fetchUserInfo();
    }

    @Override
    public void onFailure(Throwable t) {
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , t.getMessage());
    }

    public void refreshUserStatus(TimedApiResponse<PatientProfile> timedApiResponse) {
        activity.fetchUserInfo();
    }
}

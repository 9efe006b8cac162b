/*
 * Handles a patient-profile refresh for SettingFragment: a non-null result reloads the user info,
 * and both success and API errors go on to fetchUserStatus, the error path after dismissing
 * owner.userManager. A failure instead dismisses userManager and shows the exception message in an
 * error dialog, without fetching status.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RefreshCallback implements TimedResultCallback {
    final SettingFragment owner;

    RefreshCallback(SettingFragment thisObj) {
        this.owner = thisObj;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: the result must be a TimedApiResponse carrying a PatientProfile, or a
        // ClassCastException follows.
        handleResult((TimedApiResponse<PatientProfile>) result);
    }

    public void handleResult(TimedApiResponse<PatientProfile> response) {
        if (response.getResult() != null)
            owner.loadUserInfo();
        owner.fetchUserStatus();
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        owner.userManager.dismiss();
        owner.fetchUserStatus();
    }

    @Override
    public void onFailure(Throwable t) {
        owner.userManager.dismiss();
        AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error), t.getMessage());
    }
}

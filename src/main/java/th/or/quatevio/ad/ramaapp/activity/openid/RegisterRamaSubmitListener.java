/*
 * Starts the registration on RegisterRamaActivity when the submit view is clicked and the HN
 * passes local validation. It shows the session dialog, builds the register request from the
 * profile, and asks the server whether the citizen ID and HN are both free.
 * AvailabilityCheckCallback receives the answer.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterRamaSubmitListener implements View.OnClickListener {
    final RegisterRamaActivity activity;

    RegisterRamaSubmitListener(RegisterRamaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        String hnId = activity.hnInput.getText().toString();
        if (activity.validateHn(hnId)) {
            activity.session.showDialog(activity);
            // The request is kept on the activity, and a null citizen ID is sent as an empty
            // string.
            activity.registerRequest = activity.profile.buildRegisterRequest();
            ApiRepository2.getInstance().checkMembershipAvailability(AppUtils.nullToEmpty(activity.registerRequest.getCitizenId()), hnId, new AvailabilityCheckCallback(this, hnId));
        }
    }
}

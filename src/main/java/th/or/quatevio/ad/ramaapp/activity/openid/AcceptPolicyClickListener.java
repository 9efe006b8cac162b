/*
 * Handles the accept button on the policy screen by passing the stored response's personal token
 * and login field to the owning callback's activity for OTP submission.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeResultResponse;

class AcceptPolicyClickListener implements View.OnClickListener {
    final LaserCodeCallback owner;
    final ChangeResultResponse data;

    AcceptPolicyClickListener(LaserCodeCallback callback, ChangeResultResponse response) {
        owner = callback;
        data = response;
    }

    @Override
    public void onClick(View v) {
        owner.activity.submitOtp(data.getPersonalToken(), data.getLoginField());
    }
}

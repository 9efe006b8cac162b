/*
 * Handles the result of an OTP resend request, reaching the activity's loader and reference-code
 * text view through the owning click listener. Each of the three outcomes dismisses the loader
 * first, whichever one arrives.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.RequestResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChangePasswordCallback implements ResultCallback<RequestResponse> {
    /**
     * Kept so the callback can reach owner.activity once the asynchronous request returns.
     */
    final ResendResetOtpClickListener owner;

    ChangePasswordCallback(ResendResetOtpClickListener changePasswordClickListen) {
        owner = changePasswordClickListen;
    }

    @Override
    public void onSuccess(RequestResponse response) {
        owner.activity.loader.dismiss();
        // The reference code is shown only on success. Both error paths hide the view, so a code
        // from an earlier request does not stay visible.
        owner.activity.otpReferText.setVisibility(View.VISIBLE);
        owner.activity.otpReferText.setText(response.getRefCode());
    }

    @Override
    public void onApiError(ApiResponse response) {
        owner.activity.loader.dismiss();
        owner.activity.otpReferText.setVisibility(View.GONE);
        AppUtils.showErrorDialog(owner.activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable e) {
        owner.activity.loader.dismiss();
        owner.activity.otpReferText.setVisibility(View.GONE);
        AppUtils.showErrorDialog(owner.activity, e.getMessage());
    }
}

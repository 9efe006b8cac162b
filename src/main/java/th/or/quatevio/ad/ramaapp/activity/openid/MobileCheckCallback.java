/*
 * Receives the server's answer on whether the entered mobile number is accepted on the
 * verify-mobile screen. When the answer is true, the number is stored on the activity's user. The
 * OTP is then requested directly, or, when the user has an email, after editMembership and
 * UserInfoCallback have refreshed the profile. Every outcome dismisses the progress dialog first.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class MobileCheckCallback implements ResultCallback<ApiResponse<Boolean>> {
    final VerifyMobileActivity activity;
    /**
     * Held because the number is applied to the user only after the asynchronous check succeeds.
     */
    final String mobileNumber;

    MobileCheckCallback(VerifyMobileActivity activity, String mobileNumber) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void onSuccess(ApiResponse<Boolean> response) {
        activity.progressDialog.dismiss();
        // A false result only dismisses the progress dialog; no message is shown and no OTP is
        // requested.
        if (response.getResult()) {
            activity.user.setMobile(mobileNumber);
            if (!TextUtils.isEmpty(activity.user.getEmail())) {
                ApiRepository2.getInstance().editMembership(activity.user
                        , new UserInfoCallback(this));
            } else {
                activity.requestOtp();
            }
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable e) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, e.getMessage());
    }
}

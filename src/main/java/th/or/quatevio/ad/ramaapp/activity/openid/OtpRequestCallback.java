/*
 * Applies the reply to an OTP request to the verify-mobile screen. On success it shows the
 * reference code and swaps the confirm-SMS button for the submit button; on either error it shows
 * a dialog. Each path dismisses the progress dialog first.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class OtpRequestCallback implements ResultCallback<ApiResponse<VerificationResponse>> {
    final VerifyMobileActivity activity;

    OtpRequestCallback(VerifyMobileActivity verifyMobileActivity) {
        activity = verifyMobileActivity;
    }

    @Override
    public void onSuccess(ApiResponse<VerificationResponse> result) {
        activity.progressDialog.dismiss();

        activity.otpReferView.setText(result.getResult().getRefCode());
        activity.submitButton.setVisibility(View.VISIBLE);
        activity.confirmSmsButton.setVisibility(View.GONE);
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressDialog.dismiss();
        // A null response is accepted here and leads to a dialog with a null message.
        AppUtils.showErrorDialog(activity, response != null ? response.getMessage() : null);
    }

    @Override
    public void onFailure(Throwable e) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, e.getMessage());
    }
}

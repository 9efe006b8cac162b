/*
 * Receives the outcome of a request started from ChangePassByMoblieActivity and updates that
 * activity's views directly through its package-visible fields. Each of the three outcomes
 * dismisses the loader first. Success shows the reference code from the response, while both
 * failure paths hide that label and show an error dialog with the message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.RequestResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChangePassCallback implements ResultCallback<RequestResponse> {
    final ChangePassByMoblieActivity activity;

    ChangePassCallback(ChangePassByMoblieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResponse result) {
        activity.loader.dismiss();
        activity.otpReferText.setVisibility(View.VISIBLE);
        activity.otpReferText.setText(result.getRefCode());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loader.dismiss();
        // Hiding the label clears any reference code that an earlier success left on screen.
        activity.otpReferText.setVisibility(View.GONE);
        AppUtils.showErrorDialog(activity, t.getMessage());
    }

    @Override
    public void onApiError(ApiResponse data) {
        activity.loader.dismiss();
        activity.otpReferText.setVisibility(View.GONE);
        AppUtils.showErrorDialog(activity, data.getMessage());
    }
}

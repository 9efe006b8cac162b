/*
 * Handles the reply to a password-change request from SelectChangePassword. Each outcome dismisses
 * the activity's session indicator first.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.RequestResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class SelectChangePasswordCallback implements ResultCallback<RequestResponse> {
    final SelectChangePassword activity;

    SelectChangePasswordCallback(SelectChangePassword password) {
        activity = password;
    }

    @Override
    public void onSuccess(RequestResponse result) {
        activity.session.dismiss();
        // Only a true request result shows the confirmation dialog, and a false result shows
        // nothing. The dialog is not cancelable, so the user must press OK.
        if (result.getRequestResult()) {

            BaseDialog dialog = BaseDialog.newInstance();
            dialog.setTitleRes(R.string.send_email_complete);
            dialog.setMessage(activity.getString(R.string.please_confirm_your_email_and_login));
            dialog.setPositiveButtonRes(R.string.text_ok);
            dialog.withCancelable(false);
            // The tag "SEND_EMAIL_COMPLETE" lets this dialog be found by name.
            dialog.show(activity, "SEND_EMAIL_COMPLETE");
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.session.dismiss();
        // API errors and transport failures show their message in an error dialog.
        AppUtils.showErrorDialog(activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        activity.session.dismiss();
        AppUtils.showErrorDialog(activity, error.getMessage());
    }
}

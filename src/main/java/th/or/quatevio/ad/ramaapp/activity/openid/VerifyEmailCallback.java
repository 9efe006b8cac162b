/*
 * Handles the email-existence check for VerifyEmailActivity. A new address is sent on as a profile
 * update, while an existing address or any error is shown on the email field rather than in a
 * dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.EmailExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ProfileRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class VerifyEmailCallback implements ResultCallback<EmailExistResponse> {

    final VerifyEmailActivity activity;
    final String email;

    VerifyEmailCallback(VerifyEmailActivity activity, String s) {
        this.activity = activity;
        email = s;
    }

    @Override
    public void onSuccess(EmailExistResponse response) {
        // An address that already exists sets an error on the email field and sends no request.
        if (response.isEmailExist()) {
            AppUtils.setInputError(activity.emailLayout, "อีเมลนี้มีบัญชีผู้ใช้แล้ว");
        } else {
            AppUtils.clearInputError(activity.emailLayout);
            // The request is keyed by the current user's personal token and carries the email
            // captured when the callback was created.
            ProfileRequest profile = new ProfileRequest(activity.user.getPersonalToken());
            profile.setEmail(email);
            VerifyEmailActivity.submitEmailRequest(activity, profile);
        }
    }

    @Override
    public void onApiError(th.or.quatevio.ad.ramaapp.api.model.ApiResponse response) {
        // Errors reuse the field's error text, so the message replaces any earlier inline error.
        AppUtils.setInputError(activity.emailLayout, response.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        AppUtils.setInputError(activity.emailLayout, error.getMessage());
    }
}

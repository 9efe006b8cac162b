/*
 * Completes the contact submit started by RegisterContactSubmitListener once the server reports
 * whether the e-mail is taken. A free e-mail clears the input error and passes mobile and e-mail
 * to saveContact without dismissing the presenter dialog here. A taken e-mail, an API error or a
 * failure dismisses the dialog and shows a message on the e-mail layout.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.EmailExistResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterContactSubmitCallback implements ResultCallback<EmailExistResponse> {
    /**
     * username holds the mobile number and contact holds the e-mail, as the constructor assigns
     * them.
     */
    final String contact;
    final String username;
    final RegisterContactSubmitListener submitListener;

    RegisterContactSubmitCallback(RegisterContactSubmitListener submitListener, String mobile, String email) {
        this.submitListener = submitListener;
        this.username = mobile;
        this.contact = email;
    }

    @Override
    public void onSuccess(EmailExistResponse exist) {
        if (!exist.isEmailExist()) {
            AppUtils.clearInputError(this.submitListener.activity.emailLayout);
            this.submitListener.activity.saveContact(this.username, this.contact);
        } else {
            this.submitListener.activity.presenter.dismiss();
            // When exist reports the e-mail as taken, a fixed message is shown on the e-mail
            // layout and nothing is saved.
            AppUtils.setInputError(this.submitListener.activity.emailLayout, "อีเมลนี้มีบัญชีผู้ใช้แล้ว");
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        this.submitListener.activity.presenter.dismiss();
        AppUtils.setInputError(this.submitListener.activity.emailLayout, response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        this.submitListener.activity.presenter.dismiss();
        AppUtils.setInputError(this.submitListener.activity.emailLayout, t.getMessage());
    }
}

/*
 * Handles the server e-mail check that ContactFocusCheckListener starts, and reaches the activity
 * through that listener. Every outcome hides the e-mail progress bar and re-enables the next
 * button that the listener disabled. API errors and failures also put their message on the e-mail
 * input layout.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.EmailExistResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ContactCheckCallback implements ResultCallback<EmailExistResponse> {
    final ContactFocusCheckListener contactFocusListener;

    ContactCheckCallback(ContactFocusCheckListener contactFocusListener) {
        this.contactFocusListener = contactFocusListener;
    }

    @Override
    public void onSuccess(EmailExistResponse exist) {
        this.contactFocusListener.activity.emailProgress.setVisibility(View.GONE);
        this.contactFocusListener.activity.nextButton.setEnabled(true);
    }

    @Override
    public void onApiError(ApiResponse response) {
        this.contactFocusListener.activity.emailProgress.setVisibility(View.GONE);
        this.contactFocusListener.activity.nextButton.setEnabled(true);
        AppUtils.setInputError(this.contactFocusListener.activity.emailLayout, response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        this.contactFocusListener.activity.emailProgress.setVisibility(View.GONE);
        this.contactFocusListener.activity.nextButton.setEnabled(true);
        AppUtils.setInputError(this.contactFocusListener.activity.emailLayout, t.getMessage());
    }
}

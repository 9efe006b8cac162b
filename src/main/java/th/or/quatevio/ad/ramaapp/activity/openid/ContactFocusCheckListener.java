/*
 * Starts a server e-mail check when the e-mail field of RegisterContactActivity loses focus. While
 * the request runs, the progress bar is shown and the next button is disabled;
 * ContactCheckCallback restores both.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.TextUtils;
import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;

class ContactFocusCheckListener implements View.OnFocusChangeListener {
    final RegisterContactActivity activity;

    ContactFocusCheckListener(RegisterContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String email = this.activity.emailInput.getText().toString();
            // Local validation runs first with a null second argument, and empty text is skipped,
            // so no request is sent for blank or locally rejected input.
            if (this.activity.validateEmail(email, null) && !TextUtils.isEmpty(email)) {
                this.activity.emailProgress.setVisibility(View.VISIBLE);
                this.activity.nextButton.setEnabled(false);
                ApiRepository.getInstance().checkEmail(email, new ContactCheckCallback(this));
            }
        }
    }
}

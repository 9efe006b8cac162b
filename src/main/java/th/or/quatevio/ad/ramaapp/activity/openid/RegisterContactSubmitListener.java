/*
 * Submits the contact form of RegisterContactActivity. Once validateAll accepts the mobile and
 * e-mail, the presenter dialog is shown. A non-empty e-mail is first checked on the server, and
 * RegisterContactSubmitCallback then saves it; an empty e-mail goes straight to saveContact.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.TextUtils;
import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterContactSubmitListener implements View.OnClickListener {
    final RegisterContactActivity activity;

    RegisterContactSubmitListener(RegisterContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(this.activity.getWindow(), this.activity);
        String mobile = this.activity.mobileInput.getText().toString();
        String email = this.activity.emailInput.getText().toString();
        if (this.activity.validateAll(mobile, email)) {
            this.activity.presenter.showDialog(this.activity);
            // An empty e-mail skips the server check, because there is no address to look up.
            if (!TextUtils.isEmpty(email)) {
                ApiRepository.getInstance().checkEmail(email, new RegisterContactSubmitCallback(this, mobile, email));
            } else {
                this.activity.saveContact(mobile, email);
            }
        }
    }
}

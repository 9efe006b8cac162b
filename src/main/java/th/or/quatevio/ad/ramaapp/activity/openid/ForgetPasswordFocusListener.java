/*
 * When the account field of ForgetPasswordActivity loses focus, its current text is passed to
 * showFieldError with null as the second argument; gaining focus does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ForgetPasswordFocusListener implements View.OnFocusChangeListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordFocusListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.showFieldError(
                    activity.accountInput.getText().toString(),
                    null);
        }
    }
}

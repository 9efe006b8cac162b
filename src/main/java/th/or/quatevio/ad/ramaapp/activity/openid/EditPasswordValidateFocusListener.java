/*
 * When the new-password field loses focus, runs validateNewPassword on its text with null as the
 * second argument, then hides the keyboard; focus gain is ignored.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class EditPasswordValidateFocusListener implements View.OnFocusChangeListener {
    final EditPasswordActivity activity;

    EditPasswordValidateFocusListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateNewPassword(activity.newPasswordField.getText().toString(), null);
            AppUtils.hideKeyboard(activity.getWindow(), activity);
        }
    }
}

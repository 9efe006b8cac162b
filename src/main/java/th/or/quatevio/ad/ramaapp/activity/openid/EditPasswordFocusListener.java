/*
 * When the current-password field loses focus, passes its text and null to
 * EditPasswordActivity.access$2600, then hides the keyboard; gaining focus does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class EditPasswordFocusListener implements View.OnFocusChangeListener {
    final EditPasswordActivity activity;

    EditPasswordFocusListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            EditPasswordActivity.access$2600(activity, activity.currentPasswordField.getText().toString(), null);
            AppUtils.hideKeyboard(activity.getWindow(), activity);
        }
    }
}

/*
 * When the email field loses focus, validates its text through EditProfileActivity.validateEmail,
 * passing null instead of an error buffer.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ProfileFieldHFocusListener implements View.OnFocusChangeListener {
    final EditProfileActivity activity;

    ProfileFieldHFocusListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateEmail(activity.emailField.getText().toString(), null);
        }
    }
}

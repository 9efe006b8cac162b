/*
 * When the mobile field loses focus, validates its text through
 * EditProfileActivity.validateMobile, passing null instead of an error buffer.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ProfileFieldGFocusListener implements View.OnFocusChangeListener {
    final EditProfileActivity activity;

    ProfileFieldGFocusListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateMobile(activity.mobileField.getText().toString(), null);
        }
    }
}

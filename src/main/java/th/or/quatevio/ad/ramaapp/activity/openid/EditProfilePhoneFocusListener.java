/*
 * On losing focus, validates the edit-profile last-name text; the null builder means only the
 * inline error is set or cleared, with no dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class EditProfilePhoneFocusListener implements View.OnFocusChangeListener {

    final EditProfileActivity activity;

    EditProfilePhoneFocusListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            activity.validateLastName(activity.lastNameField.getText().toString(), null);
        }
    }
}

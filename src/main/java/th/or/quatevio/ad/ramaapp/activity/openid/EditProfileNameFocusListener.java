/*
 * On losing focus, validates the edit-profile first-name text; the null builder means only the
 * inline error is set or cleared, with no dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class EditProfileNameFocusListener implements View.OnFocusChangeListener {

    final EditProfileActivity activity;

    EditProfileNameFocusListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            activity.validateFirstName(activity.firstNameField.getText().toString(), null);
        }
    }
}

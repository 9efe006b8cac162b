/*
 * When EditProfileActivity's citizen-ID field loses focus, passes its text and a null message
 * buffer to the activity's static access$4400 helper.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ProfileFieldEFocusListener implements View.OnFocusChangeListener {
    final EditProfileActivity activity;

    ProfileFieldEFocusListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String citizenId = activity.citizenIdField.getText().toString();
            EditProfileActivity.access$4400(activity, citizenId, null);
        }
    }
}

/*
 * Click handler that opens EditProfileActivity from the user status screen with a plain intent
 * that has no extras or flags.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.openid.EditProfileActivity;

class ProfileEditOpener implements View.OnClickListener {
    final UserStatusActivity activity;

    ProfileEditOpener(UserStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        activity.startActivity(intent);
    }
}

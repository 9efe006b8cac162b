/*
 * On click, runs the activity's validateAll check; only if it passes is the activity's profile
 * passed to EditProfileActivity.access$4500, otherwise nothing is submitted.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class EditProfileClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    EditProfileClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.validateAll()) {
            EditProfileActivity.access$4500(this.activity, activity.profile);
        }
    }
}

/*
 * Closes EditProfileActivity when the cancel view is clicked, only by finishing it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class EditProfileCancelListener implements View.OnClickListener {
    final EditProfileActivity activity;

    EditProfileCancelListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Click handler that finishes the user status activity.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class UserStatusCloseListener implements View.OnClickListener {
    final UserStatusActivity activity;

    UserStatusCloseListener(UserStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Closes RegisterNameActivity when the attached view is clicked, returning to whatever screen
 * started it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterNameCloseListener implements View.OnClickListener {
    final RegisterNameActivity activity;

    RegisterNameCloseListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

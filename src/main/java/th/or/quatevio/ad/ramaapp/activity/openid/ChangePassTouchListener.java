/*
 * Hides the soft keyboard whenever the attached view in ChangePassByLaserCodeActivity is touched.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChangePassTouchListener implements View.OnTouchListener {
    final ChangePassByLaserCodeActivity activity;

    ChangePassTouchListener(ChangePassByLaserCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        // Returning false leaves the touch unconsumed, so the view's own click and focus handling
        // still runs.
        return false;
    }
}

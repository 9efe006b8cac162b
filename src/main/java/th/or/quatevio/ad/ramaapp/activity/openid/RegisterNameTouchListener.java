/*
 * Hides the keyboard on any touch of the attached view in RegisterNameActivity. Returning false
 * lets the view still handle the touch normally.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterNameTouchListener implements View.OnTouchListener {
    final RegisterNameActivity activity;

    RegisterNameTouchListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        return false;
    }
}

/*
 * Hides the soft keyboard on any touch of the view it is attached to in
 * ChangePassByMoblieActivity. Returning false leaves the event unconsumed, so the view still
 * handles the touch normally.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class MobileChangePassTouchListener implements View.OnTouchListener {

    final ChangePassByMoblieActivity activity;

    MobileChangePassTouchListener(ChangePassByMoblieActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        return false;
    }
}

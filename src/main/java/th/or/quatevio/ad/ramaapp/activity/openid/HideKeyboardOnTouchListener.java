/*
 * Hides the soft keyboard whenever the registration username screen is touched. Returning false
 * leaves the event unconsumed, so the touched view still handles it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class HideKeyboardOnTouchListener implements View.OnTouchListener {

    final RegisterUsernameActivity activity;

    HideKeyboardOnTouchListener(RegisterUsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        return false;
    }
}

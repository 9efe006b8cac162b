/*
 * Touch handler that hides the soft keyboard on any touch and returns false, so the touched view
 * still gets and handles the event normally.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterRamaTouchListener implements View.OnTouchListener {
    final RegisterRamaActivity activity;

    RegisterRamaTouchListener(RegisterRamaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        return false;
    }
}

/*
 * Touch handler that hides the soft keyboard on any touch and returns false, so the touched view
 * still receives and handles the event as usual.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterCitizenIdTouchListener implements View.OnTouchListener {
    final RegisterCitizenIdActivity activity;

    RegisterCitizenIdTouchListener(RegisterCitizenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        return false;
    }
}

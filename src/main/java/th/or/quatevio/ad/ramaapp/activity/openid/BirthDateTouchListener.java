/*
 * Touch handler that hides the soft keyboard for the birth-date screen whenever any touch event
 * arrives.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class BirthDateTouchListener implements View.OnTouchListener {

    final RegisterBirthDateActivity activity;

    BirthDateTouchListener(RegisterBirthDateActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}

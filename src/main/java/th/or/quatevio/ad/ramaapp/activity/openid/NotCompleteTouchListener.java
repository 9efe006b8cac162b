/*
 * Touch handler that hides the soft keyboard on the incomplete-registration screen whenever a
 * touch arrives.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class NotCompleteTouchListener implements View.OnTouchListener{

    final RegisterNotCompleteActivity activity;

    NotCompleteTouchListener(RegisterNotCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        // Returning false leaves the touch unconsumed, so the view still receives its normal
        // handling.
        return false;
    }
}

package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Touching the list of applications hides the keyboard, as on the other account screens.
 */
class DuplicateCitizenIdTouchListener implements View.OnTouchListener {

    final DuplicateCitizenIdActivity activity;

    DuplicateCitizenIdTouchListener(DuplicateCitizenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        return false;
    }
}

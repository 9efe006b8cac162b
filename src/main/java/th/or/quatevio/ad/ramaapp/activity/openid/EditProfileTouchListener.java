/*
 * Hides the soft keyboard whenever a view it is attached to in EditProfileActivity is touched.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class EditProfileTouchListener implements View.OnTouchListener {

    final EditProfileActivity activity;

    EditProfileTouchListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        // Returning false leaves the touch unconsumed, so the view still handles it as usual after
        // the keyboard is hidden.
        return false;
    }
}

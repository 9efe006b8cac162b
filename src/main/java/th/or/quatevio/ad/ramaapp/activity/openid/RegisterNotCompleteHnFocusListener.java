/*
 * When the hn input loses focus, validates it by calling the activity's validateHn with the
 * input's text and null. Gaining focus is ignored.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterNotCompleteHnFocusListener implements View.OnFocusChangeListener {
    final RegisterNotCompleteActivity activity;

    RegisterNotCompleteHnFocusListener(RegisterNotCompleteActivity registerNotCompleteActivity) {
        activity = registerNotCompleteActivity;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        if (!focus) {
            activity.validateHn(activity.hnInput.getText().toString(), null);
        }
    }
}

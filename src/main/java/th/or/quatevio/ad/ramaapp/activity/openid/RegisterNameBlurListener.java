/*
 * On losing focus, validates the registration middle-name text; the null builder means only the
 * inline error is set or cleared, with no dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterNameBlurListener implements View.OnFocusChangeListener {

    final RegisterNameActivity activity;

    RegisterNameBlurListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            activity.validateMidName(activity.midNameInput.getText().toString(), null);
        }
    }
}

/*
 * On losing focus, validates the registration name text; the null builder means only the inline
 * error is set or cleared, with no dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterNameFocusListener implements View.OnFocusChangeListener {

    final RegisterNameActivity activity;

    RegisterNameFocusListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            activity.validateName(activity.nameInput.getText().toString(), null);
        }
    }
}

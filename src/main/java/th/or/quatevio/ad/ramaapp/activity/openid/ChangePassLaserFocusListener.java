/*
 * Validates the laser-code screen's password when the field loses focus; the null builder means
 * only the inline error is set or cleared, with no dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ChangePassLaserFocusListener implements View.OnFocusChangeListener {

    final ChangePassByLaserCodeActivity activity;

    ChangePassLaserFocusListener(ChangePassByLaserCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            activity.validatePasswordInto(activity.passwordField.getText().toString(), null);
        }
    }
}

/*
 * Re-validates the password field of ChangePassByMoblieActivity when it loses focus, passing null
 * as the second argument; gaining focus does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ChangePassFocusListener implements View.OnFocusChangeListener {
    final ChangePassByMoblieActivity activity;

    ChangePassFocusListener(ChangePassByMoblieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.validatePasswordInto(activity.passwordField.getText().toString(), null);
        }
    }
}

/*
 * Validates the mobile number of RegisterContactActivity locally when the field loses focus,
 * passing null as the second argument; the boolean result is not used here.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterContactFocusListener implements View.OnFocusChangeListener {
    final RegisterContactActivity activity;

    RegisterContactFocusListener(RegisterContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.validateMobile(this.activity.mobileInput.getText().toString(), null);
        }
    }
}

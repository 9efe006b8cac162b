/*
 * When the hospital number input loses focus, passes its text and null to the activity's checkHn;
 * gaining focus triggers nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterRamaFocusListener implements View.OnFocusChangeListener {
    final RegisterRamaActivity activity;

    RegisterRamaFocusListener(RegisterRamaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.checkHn(activity.hnInput.getText().toString(), null);
        }
    }
}

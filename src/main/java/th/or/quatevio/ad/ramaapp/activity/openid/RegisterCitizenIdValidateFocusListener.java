/*
 * When the hospital number field loses focus, runs the activity's validateHn on its text with null
 * as the second argument; gaining focus does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterCitizenIdValidateFocusListener implements View.OnFocusChangeListener {
    final RegisterCitizenIdActivity activity;

    RegisterCitizenIdValidateFocusListener(RegisterCitizenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateHn(activity.hnInput.getText().toString(), null);
        }
    }
}

/*
 * When the watched field loses focus, passes the mother-name input's text to the activity's
 * validateMotherName with null as the second argument; gaining focus does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterNotCompleteActivity activity;

    RegisterFocusListener(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateMotherName(activity.motherNameInput.getText().toString(), null);
        }
    }
}

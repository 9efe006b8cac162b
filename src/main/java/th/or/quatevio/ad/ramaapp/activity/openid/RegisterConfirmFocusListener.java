/*
 * When the last-name field of RegisterNotCompleteActivity loses focus, its text is passed to
 * validateLastName with null as the second argument.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterConfirmFocusListener implements View.OnFocusChangeListener {
    final RegisterNotCompleteActivity activity;

    RegisterConfirmFocusListener(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateLastName(activity.lastNameInput.getText().toString(), null);
        }
    }
}

/*
 * When the name field of RegisterNotCompleteActivity loses focus, its text is checked with
 * validateName, passing null as the second argument.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterNotCompleteActivity activity;

    RegisterPasswordFocusListener(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateName(activity.nameInput.getText().toString(), null);
        }
    }
}

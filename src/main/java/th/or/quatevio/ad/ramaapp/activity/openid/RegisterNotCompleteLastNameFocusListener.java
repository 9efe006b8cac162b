/*
 * Checks the father-name field of RegisterNotCompleteActivity with validateFatherName each time
 * that field loses focus, passing null as the second argument.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterNotCompleteLastNameFocusListener implements View.OnFocusChangeListener {
    final RegisterNotCompleteActivity activity;

    RegisterNotCompleteLastNameFocusListener(RegisterNotCompleteActivity _this) {
        activity = _this;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateFatherName(activity.fatherNameInput.getText().toString(), null);
        }
    }
}

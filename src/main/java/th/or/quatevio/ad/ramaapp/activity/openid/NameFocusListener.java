/*
 * When its field loses focus, re-checks the last-name input of the registration activity, passing
 * null in place of a message builder.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
    final RegisterNameActivity activity;

    NameFocusListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateLastName(activity.lastNameInput.getText().toString(), null);
        }
    }
}

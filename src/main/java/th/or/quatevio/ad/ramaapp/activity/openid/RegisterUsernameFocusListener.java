package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterUsernameFocusListener implements View.OnFocusChangeListener {

    final RegisterUsernameActivity activity;

    RegisterUsernameFocusListener(RegisterUsernameActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // The password is validated only when focus leaves the field, with no message buffer,
        // so only the inline error shows.
        if (!hasFocus)
            this.activity.checkPassword(this.activity.passwordInput.getText().toString(), null);
    }
}

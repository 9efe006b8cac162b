package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterUsernameFocusListener implements View.OnFocusChangeListener {

    final RegisterUsernameActivity activity;

    RegisterUsernameFocusListener(RegisterUsernameActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // The password is validated only when focus leaves the field, with null passed as the
        // view.
        if (!hasFocus)
            this.activity.validatePassword(this.activity.passwordInput.getText().toString(), (View) null);
    }
}

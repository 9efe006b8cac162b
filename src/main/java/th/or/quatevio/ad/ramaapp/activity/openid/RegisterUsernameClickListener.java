/*
 * On click, reads the username and password fields and validates them. It then shows the session's
 * loading dialog and asks ApiRepository whether the username already exists. The answer goes to
 * UsernameSubmitCheckCallback.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterUsernameClickListener implements View.OnClickListener {

    final RegisterUsernameActivity activity;

    RegisterUsernameClickListener(RegisterUsernameActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);

        // The values are captured once here and handed to the callback, so a later edit to the
        // fields cannot change what gets saved.
        final String username = activity.usernameInput.getText().toString();
        final String password = activity.passwordInput.getText().toString();

        // A validation failure returns before the loading dialog is shown, so there is nothing to
        // dismiss.
        if (!this.activity.validateInputs(username, password)) {
            return;
        }

        // Loading stays up until UsernameSubmitCheckCallback hides it on response, API error or
        // failure.
        activity.session.showDialog(activity);
        ApiRepository.getInstance()
                        .checkUsername(username,
                                new UsernameSubmitCheckCallback(this, username, password));
    }
}

/*
 * When the username field of RegisterUsernameActivity loses focus and checkUsername accepts the
 * text, shows the progress bar, disables next and asks the server whether the name exists.
 * UsernameCheckCallback undoes both UI changes.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;

class UsernameFocusCheckListener implements View.OnFocusChangeListener {
    final RegisterUsernameActivity activity;

    UsernameFocusCheckListener(RegisterUsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String username = this.activity.usernameInput.getText().toString();
            // Local validation runs with a null second argument, and only text it accepts reaches
            // the server.
            if (this.activity.checkUsername(username, null)) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.nextButton.setEnabled(false);
                ApiRepository.getInstance().checkUsername(username, new UsernameCheckCallback(this));
            }
        }
    }
}

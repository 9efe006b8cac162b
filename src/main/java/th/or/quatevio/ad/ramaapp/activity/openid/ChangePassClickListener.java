/*
 * Handles the change-password button on ChangePassByMoblieActivity. It reads the OTP and password
 * fields and lets the activity's validateForm decide whether to go on. Only then does it ask the
 * user to confirm, with OK handled by ListenerDismissAndFinish and Cancel by ListenerDismiss, both
 * given this listener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;

import th.or.quatevio.ad.ramaapp.R;

class ChangePassClickListener implements View.OnClickListener {

    final ChangePassByMoblieActivity activity;

    ChangePassClickListener(ChangePassByMoblieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String otp = activity.otpField.getText().toString();
        String pass = activity.passwordField.getText().toString();
        if (activity.validateForm(otp, pass)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.title_change_password);
            dialog.setMessage(R.string.want_to_change_pass);
            // The dialog is not cancelable, so back presses and outside taps cannot close it; it
            // ends only through one of its two buttons.
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.text_ok, new ListenerDismissAndFinish(this));
            dialog.setNegativeButton(R.string.text_cancel, new ListenerDismiss(this));
            AlertDialog alert = dialog.create();
            alert.show();
        }
    }
}

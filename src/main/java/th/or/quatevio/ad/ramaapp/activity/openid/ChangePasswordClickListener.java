/*
 * Handles the change-password button on the laser-code screen. It hides the keyboard, reads the
 * typed laser code, and asks for confirmation in a non-cancelable dialog. The dialog's OK button
 * hands the code to ConfirmChangeListener, and its cancel button goes to
 * DismissDialogClickListener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePassByLaserCodeActivity activity;

    ChangePasswordClickListener(ChangePassByLaserCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);

        // The text is read once here, so the confirm listener sends this value even if the field
        // changes while the dialog is open.
        String laserCode = activity.passwordField.getText().toString();

        // The confirmation dialog opens only when isPasswordValid accepts the code. Otherwise nothing
        // more happens here.
        if (activity.isPasswordValid(laserCode)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.title_change_password)
                    .setMessage(R.string.want_to_change_pass)
                    .setCancelable(false)
                    .setPositiveButton(R.string.text_ok, new ConfirmChangeListener(this, laserCode))
                    .setNegativeButton(R.string.text_cancel, new DismissDialogClickListener(this));
            builder.create().show();
        }
    }
}

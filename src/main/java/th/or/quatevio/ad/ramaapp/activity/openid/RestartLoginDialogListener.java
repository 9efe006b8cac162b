/*
 * Handles a button of the cancel-task dialog built by CancelTaskClickListener, whose activity is
 * sent back to login.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Closes the dialog and restarts at the login screen.
 */
class RestartLoginDialogListener implements DialogInterface.OnClickListener {
    final CancelTaskClickListener owner;

    RestartLoginDialogListener(CancelTaskClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is already dismissed, so it is not left showing over the restart.
        AppUtils.restartToLogin(owner.activity, null);
    }
}

/*
 * Shows a confirmation dialog when the bound view is clicked on the change-password screen. Its
 * two buttons go to separate DialogInterface listeners, and each of them receives this listener as
 * its owner.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;

import th.or.quatevio.ad.ramaapp.R;

/**
 * Confirms before cancelling the change-password task. OK goes to RestartLoginDialogListener, and
 * Cancel only closes the dialog.
 */
class CancelTaskClickListener implements View.OnClickListener {
    /**
     * Serves as the dialog's context and supplies the localized title and message strings.
     */
    final ChangePassByMoblieActivity activity;

    CancelTaskClickListener(ChangePassByMoblieActivity changePassByMobile) {
        activity = changePassByMobile;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built anew on each click, so every click also creates new button
        // listeners.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.pass_cancel_task))
                .setMessage(activity.getString(R.string.pass_cancel_Titeltask))
                .setPositiveButton(R.string.text_ok
                        , new RestartLoginDialogListener(this)
                )
                .setNegativeButton(R.string.text_cancel
                        , new KeepTaskDialogListener(this));
        builder.show();
    }
}

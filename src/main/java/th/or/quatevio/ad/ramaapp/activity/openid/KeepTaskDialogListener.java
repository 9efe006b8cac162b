/*
 * Negative-button listener for the cancel-task confirmation; it only dismisses the dialog, so the
 * change-password task carries on unchanged.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class KeepTaskDialogListener implements DialogInterface.OnClickListener {
    final CancelTaskClickListener owner;

    KeepTaskDialogListener(CancelTaskClickListener cancelTaskClickListener) {
        owner = cancelTaskClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Negative-button handler for the cancel-task confirmation. It only closes the dialog and leaves
 * the current screen unchanged.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CancelTaskDialogListener owner;

    DismissDialogListener(CancelTaskDialogListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

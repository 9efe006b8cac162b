/*
 * Cancels the dialog that was clicked, whatever the button, so its cancel listener runs before it
 * is dismissed.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final CommitmentOpenIdActivity activity;

    CancelDialogListener(CommitmentOpenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

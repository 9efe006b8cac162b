/*
 * Holds its PasswordResetItemClickListener owner. Clicking only closes the dialog and takes no
 * further action.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class TransactionDialogDismissListener implements DialogInterface.OnClickListener {
    final PasswordResetItemClickListener owner;

    TransactionDialogDismissListener(PasswordResetItemClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Close-button listener for the hint image dialog from HnHintClickListener; it only dismisses that
 * dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class RegisterHintDialogListener implements DialogInterface.OnClickListener {

    final HnHintClickListener owner;

    RegisterHintDialogListener(HnHintClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

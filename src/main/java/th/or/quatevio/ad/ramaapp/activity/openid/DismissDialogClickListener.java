/*
 * Closes the dialog whose button was tapped; onClick uses only the dialog passed in, not the
 * stored owner.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final ChangePasswordClickListener owner;

    DismissDialogClickListener(ChangePasswordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

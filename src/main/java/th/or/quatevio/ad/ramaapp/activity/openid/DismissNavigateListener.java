/*
 * Dialog button handler that first dismisses the dialog and then calls AppUtils.restartToLogin
 * with the owner's activity and a null citizen ID.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class DismissNavigateListener implements DialogInterface.OnClickListener {
    final CancelTaskDialogListener owner;

    DismissNavigateListener(CancelTaskDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.restartToLogin(owner.activity, null);
    }
}

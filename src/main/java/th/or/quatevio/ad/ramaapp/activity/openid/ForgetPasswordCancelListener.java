/*
 * Button listener for a dialog on the forgot-password screen; it only closes the dialog and leaves
 * the activity as it is.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class ForgetPasswordCancelListener implements DialogInterface.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordCancelListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Button listener that closes its dialog and then sends the user back to login through
 * AppUtils.restartToLogin, passing null as the second argument.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ForgetPasswordDialogListener implements DialogInterface.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordDialogListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.restartToLogin(activity, null);
    }
}

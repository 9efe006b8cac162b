/*
 * Runs when the e-mail-sent dialog is confirmed: it closes the dialog and picks the next screen
 * from the activity's verification state, reached through PendingVerificationCallback. Mobile
 * verification comes first when there is no verified contact. Next, if the name is unverified, the
 * profile detail screen opens through RegisterFlow with the stored user info. Otherwise a plain
 * ProfileDetailActivity opens.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;
import android.content.Intent;

import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class PendingVerifyDialogListener implements DialogInterface.OnClickListener {
    final PendingVerificationCallback parent;

    PendingVerifyDialogListener(PendingVerificationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!this.parent.activity.hasVerifiedContact()) {
            Intent intent = new Intent(this.parent.activity, VerifyMobileActivity.class);
            this.parent.activity.startActivity(intent);
        } else if (!this.parent.activity.hasVerifiedName()) {
            try {
                RegisterFlow.getInstance().startWithUser(this.parent.activity, ProfileDetailActivity.class, this.parent.activity.profile.getUserInfoJson());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                AppUtils.showErrorDialog(this.parent.activity, e.getMessage());
            }
        } else {
            Intent intent = new Intent(this.parent.activity, ProfileDetailActivity.class);
            this.parent.activity.startActivity(intent);
        }
    }
}

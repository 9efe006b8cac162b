package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.PasswordResetRequest;

/**
 * OK handler of the change-password confirmation dialog. It builds a laser-code reset request for
 * the current RegisterFlow user.
 */
class ConfirmChangeListener implements DialogInterface.OnClickListener {
    final ChangePasswordClickListener parent;
    final String laserCode;

    ConfirmChangeListener(ChangePasswordClickListener parent, String laserCode) {
        this.parent = parent;
        this.laserCode = laserCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the request is built and sent. The account ID and OpenID
        // profile both come from getCurrentUser().
        dialog.dismiss();
        PasswordResetRequest request = new PasswordResetRequest();
        request.setAccountId(RegisterFlow.getInstance().getCurrentUser().getAccountId());
        request.setLaserCode(this.laserCode);
        request.setOpenIdProfile(RegisterFlow.getInstance().getCurrentUser().getOpenIdProfile());
        request.setChangeType(1);
        ChangePassByLaserCodeActivity.access$2500(parent.activity, request);
    }
}

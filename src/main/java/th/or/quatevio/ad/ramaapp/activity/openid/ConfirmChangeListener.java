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
        // The dialog is dismissed before the request is built and sent. The transaction id and token
        // both come from the registration that the laser-code step filled in.
        dialog.dismiss();
        PasswordResetRequest request = new PasswordResetRequest();
        request.setTransactionId(RegisterFlow.getInstance().getRegistration().getTransactionId());
        request.setNewPass(this.laserCode);
        request.setToken(RegisterFlow.getInstance().getRegistration().getToken());
        request.setPasswordLevel(1);
        parent.activity.submitChange(request);
    }
}

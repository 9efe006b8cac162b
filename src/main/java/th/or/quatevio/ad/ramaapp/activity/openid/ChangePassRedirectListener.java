/*
 * Dialog button handler that closes the dialog and opens SelectChangePassword for the chosen
 * account.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;
import android.content.Intent;

import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUser;

class ChangePassRedirectListener implements DialogInterface.OnClickListener {
    final PasswordResetItemClickListener owner;
    final FoundUser account;

    ChangePassRedirectListener(PasswordResetItemClickListener listener, FoundUser user) {
        owner = listener;
        account = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(owner.activity, SelectChangePassword.class);
        // The owner's label travels as the "transactionId" extra, and the chosen account's token
        // travels as "token".
        intent.putExtra("transactionId", owner.label);
        intent.putExtra("token", account.getToken());
        // If SelectChangePassword is already in the task, CLEAR_TOP removes the activities above
        // it rather than stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
    }
}

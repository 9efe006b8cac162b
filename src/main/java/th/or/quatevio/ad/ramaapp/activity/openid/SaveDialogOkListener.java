/*
 * Positive button of the password-saved dialog: dismisses it, then opens the profile detail with
 * the activity reached through the SavePasswordCallback and its EditPasswordSaveListener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Context;
import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class SaveDialogOkListener implements DialogInterface.OnClickListener {
    final SavePasswordCallback owner;

    SaveDialogOkListener(SavePasswordCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.openProfileDetail((Context) owner.owner.activity);
    }
}

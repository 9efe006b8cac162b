/*
 * Dialog button handler that closes the dialog and then has the activity of the owning
 * ChangePassClickListener submit the change, whichever button was pressed.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class ListenerDismissAndFinish implements DialogInterface.OnClickListener {

    final ChangePassClickListener owner;

    ListenerDismissAndFinish(ChangePassClickListener _this) {
        owner = _this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first, then sends the change.
        dialog.dismiss();
        owner.activity.submitChange();
    }
}

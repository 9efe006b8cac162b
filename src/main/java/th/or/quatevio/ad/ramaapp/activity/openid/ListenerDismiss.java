/*
 * Dialog button handler whose click only closes the dialog, whichever button was pressed.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class ListenerDismiss implements DialogInterface.OnClickListener {

    final ChangePassClickListener owner;

    ListenerDismiss(ChangePassClickListener _this) {
        owner = _this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

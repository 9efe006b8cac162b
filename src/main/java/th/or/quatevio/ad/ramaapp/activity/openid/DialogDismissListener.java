/*
 * Dialog button handler that dismisses the dialog whichever button was pressed. It keeps a
 * reference to the hint listener that created it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final CitizenIdHintClickListener owner;

    DialogDismissListener(CitizenIdHintClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Passes every dialog button click to BaseDialog.dispatchResult with the pressed button's which
 * value and no extras.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final BaseDialog dialog;

    DialogClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dispatchResult(which, null);
    }
}

/*
 * When the custom-prefix dialog is cancelled, moves the spinner back to the entry matching the
 * activity's selectedPrefix, so it does not stay on the custom-entry position.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class PrefixDialogCancelListener implements DialogInterface.OnCancelListener {
    final PrefixSpinnerListener owner;

    PrefixDialogCancelListener(PrefixSpinnerListener listener) {
        owner = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.prefixSpinner.setSelection(AppUtils.indexOfSpinnerItem(owner.activity.prefixSpinner, owner.activity.selectedPrefix));
    }
}

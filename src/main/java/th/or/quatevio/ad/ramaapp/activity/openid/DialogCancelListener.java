/*
 * When the prefix dialog is cancelled, resets the activity's prefix spinner to the position of the
 * stored selectedPrefix, so cancelling leaves the earlier stored choice selected.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final NotCompletePrefixSpinnerListener parent;

    DialogCancelListener(NotCompletePrefixSpinnerListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.activity.prefixSpinner.setSelection(AppUtils.indexOfSpinnerItem(parent.activity.prefixSpinner, parent.activity.selectedPrefix));
    }
}

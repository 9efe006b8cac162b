/*
 * Cancel handler for the custom-prefix dialog: it puts the edit-profile prefix spinner back on the
 * item matching selectedPrefix, which is the last prefix accepted before the dialog opened.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class CancelSpinnerListener implements DialogInterface.OnCancelListener {
    final PrefixSelectedListener parent;

    CancelSpinnerListener(PrefixSelectedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.parent.activity.prefixSpinner.setSelection(AppUtils.indexOfSpinnerItem(parent.activity.prefixSpinner, parent.activity.selectedPrefix));
    }
}

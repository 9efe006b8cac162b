/*
 * Dialog button handler that dismisses the dialog it was clicked in; the parameter named dialog
 * hides the field of that name, so the held listener is not touched.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class HnHintCloseListener implements DialogInterface.OnClickListener {
    final RamaHnHintClickListener dialog;

    HnHintCloseListener(RamaHnHintClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

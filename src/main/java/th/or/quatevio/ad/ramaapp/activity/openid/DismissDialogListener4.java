package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final HnHintClickListener2 dialog;

    DismissDialogListener4(HnHintClickListener2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter shadows the field, so this dismisses the dialog that was clicked.
        dialog.dismiss();
    }
}

/*
 * OK handler for the custom-prefix dialog. It saves the typed prefix as the activity's
 * selectedPrefix and as the adapter's custom entry, then selects it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class PrefixDialogOkListener implements DialogInterface.OnClickListener {
    final PrefixSpinnerListener owner;
    final EditText input;

    PrefixDialogOkListener(PrefixSpinnerListener listener, EditText text) {
        owner = listener;
        input = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is trimmed. Blank input keeps the previous prefix and just re-selects it.
        String text = input.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            owner.activity.selectedPrefix = text;
            // Index 6 is treated as the custom slot. With seven entries, the old custom prefix is
            // removed before the new one is appended, so the count stays at seven. With six
            // entries, the new prefix simply becomes the seventh.
            if (owner.activity.prefixAdapter.getCount() > 6) {
                String prevCustom = (String) owner.activity.prefixAdapter.getItem(6);
                owner.activity.prefixAdapter.remove(prevCustom);
            }
            owner.activity.prefixAdapter.add(owner.activity.selectedPrefix);
            owner.activity.prefixSpinner.setSelection(AppUtils.indexOfSpinnerItem(owner.activity.prefixSpinner, owner.activity.selectedPrefix));
            dialog.dismiss();
        } else {
            owner.activity.prefixSpinner.setSelection(AppUtils.indexOfSpinnerItem(owner.activity.prefixSpinner, owner.activity.selectedPrefix));
            dialog.dismiss();
        }
    }
}

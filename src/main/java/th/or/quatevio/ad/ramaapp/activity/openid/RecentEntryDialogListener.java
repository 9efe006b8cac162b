/*
 * Handles the OK button of the dialog for typing a custom prefix. A non-empty trimmed entry
 * becomes selectedPrefix, is appended to the spinner's adapter and is selected. An empty entry
 * keeps the previous prefix and reselects it. Either way the dialog is dismissed.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RecentEntryDialogListener implements DialogInterface.OnClickListener {
    final NotCompletePrefixSpinnerListener parent;
    final EditText input;

    RecentEntryDialogListener(NotCompletePrefixSpinnerListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String input_text = input.getText().toString().trim();
        if (!TextUtils.isEmpty(input_text)) {
            parent.activity.selectedPrefix = input_text;
            // When the adapter holds more than six items, the item at index 6 is dropped before
            // the new one is appended. With seven items, index 6 is removed and the entry added,
            // leaving seven; with six items, nothing is removed and the count becomes seven.
            if (parent.activity.prefixAdapter.getCount() > 6) {
                String removedItem = parent.activity.prefixAdapter.getItem(6);
                parent.activity.prefixAdapter.remove(removedItem);
            }
            parent.activity.prefixAdapter.add(parent.activity.selectedPrefix);
            parent.activity.prefixSpinner.setSelection(
                    AppUtils.indexOfSpinnerItem(
                            parent.activity.prefixSpinner,
                            parent.activity.selectedPrefix));
            dialog.dismiss();
        } else {
            parent.activity.prefixSpinner.setSelection(
                    AppUtils.indexOfSpinnerItem(
                            parent.activity.prefixSpinner,
                            parent.activity.selectedPrefix));
            dialog.dismiss();
        }
    }
}

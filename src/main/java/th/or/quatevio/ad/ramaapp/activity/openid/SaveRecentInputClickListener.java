/*
 * Handles confirmation of the prefix dialog on the edit-profile screen. A non-blank entry becomes
 * the selected prefix and the spinner's custom item, while a blank entry restores the previous
 * selection.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class SaveRecentInputClickListener implements DialogInterface.OnClickListener {

    final PrefixSelectedListener owner;
    final EditText input;

    SaveRecentInputClickListener(PrefixSelectedListener owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The text is trimmed, so input made only of spaces counts as empty.
        String newPrefix = input.getText().toString().trim();
        EditProfileActivity activity = owner.activity;
        if (!TextUtils.isEmpty(newPrefix)) {
            activity.selectedPrefix = newPrefix;
            // Replace the custom entry at index 6 before adding the new one
            if (activity.prefixAdapter.getCount() > 6) {
                // At most one custom item is kept, at index 6: with seven items the count is 7, so
                // the old item is removed and the new one takes index 6.
                String lastItem = (String) activity.prefixAdapter.getItem(6);
                activity.prefixAdapter.remove(lastItem);
            }
            activity.prefixAdapter.add(activity.selectedPrefix);
            // The position is looked up by text after the add, so the spinner lands on the new
            // entry.
            int newPosition = AppUtils.indexOfSpinnerItem(activity.prefixSpinner, activity.selectedPrefix);
            activity.prefixSpinner.setSelection(newPosition);
            dialogInterface.dismiss();
        } else {
            // Looks up the previously selected prefix by its text and selects it again.
            int oldPosition = AppUtils.indexOfSpinnerItem(activity.prefixSpinner, activity.selectedPrefix);
            activity.prefixSpinner.setSelection(oldPosition);
            dialogInterface.dismiss();
        }
    }
}

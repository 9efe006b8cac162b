/*
 * Spinner listener for the edit-profile prefix. Choosing position 5 opens a cancelable dialog with
 * a text field for a custom prefix: OK goes to SaveRecentInputClickListener, and cancel restores
 * the earlier choice through CancelSpinnerListener. Any other position becomes the activity's
 * selectedPrefix.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import th.or.quatevio.ad.ramaapp.R;

class PrefixSelectedListener implements AdapterView.OnItemSelectedListener {
    final EditProfileActivity activity;

    PrefixSelectedListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) != null) {
            // selectedPrefix is left unchanged on this path, so a cancelled dialog can put the
            // spinner back on the previous prefix.
            if (position == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = View.inflate(activity, R.layout.dialog_set_prefix, null);

                builder.setCancelable(true);
                builder.setView(dialogView);
                builder.setInverseBackgroundForced(true);

                final EditText prefixInput = dialogView.findViewById(R.id.txt_prefix);
                builder.setPositiveButton(activity.getText(R.string.text_ok), new SaveRecentInputClickListener(this, prefixInput));
                builder.setOnCancelListener(new CancelSpinnerListener(this));
                builder.show();

            } else {
                activity.selectedPrefix = activity.prefixSpinner.getSelectedItem().toString();
            }
        }
    }//end onItemSelected

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
}

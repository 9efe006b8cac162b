/*
 * Reacts to picks on the registration prefix spinner, either storing the chosen text on the
 * activity or opening a dialog to type a prefix. The dialog's OK button and cancel action go to
 * two small listener classes. The OK listener gets the dialog's EditText, and both get this
 * listener as their owner.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import th.or.quatevio.ad.ramaapp.R;

class NotCompletePrefixSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RegisterNotCompleteActivity activity;

    NotCompletePrefixSpinnerListener(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long i) {
        // A null item at the picked position is ignored, so neither the dialog opens nor
        // selectedPrefix changes.
        if (parent.getItemAtPosition(position) != null) {
            // Position 5 is the only position that opens the typed-prefix dialog instead of taking
            // the spinner's own text.
            if (position == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View alert = View.inflate(activity, R.layout.dialog_set_prefix, null);
                builder.setCancelable(true);
                builder.setView(alert);
                builder.setInverseBackgroundForced(true);
                final EditText txtPrefix = alert.findViewById(R.id.txt_prefix);
                CharSequence okMessage = activity.getText(R.string.text_ok);
                // The OK handler receives the inflated txt_prefix field, so it can read what was
                // typed after the dialog closes.
                builder.setPositiveButton(okMessage, new RecentEntryDialogListener(this, txtPrefix));
                builder.setOnCancelListener(new DialogCancelListener(this));
                builder.show();
            } else {
                // For every other non-null item, the spinner's selected text becomes the
                // activity's selectedPrefix.
                activity.selectedPrefix = activity.prefixSpinner.getSelectedItem().toString();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}

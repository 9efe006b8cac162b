/*
 * Watches the prefix spinner of RegisterNameActivity. Ordinary choices are stored as
 * selectedPrefix, while position 5 opens a dialog for typing a custom prefix, whose OK and cancel
 * handlers update or restore the spinner.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import th.or.quatevio.ad.ramaapp.R;

class PrefixSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RegisterNameActivity activity;

    PrefixSpinnerListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) != null) {
            // Position 5 is the custom-entry item. Choosing it does not change selectedPrefix
            // until the dialog's OK handler runs.
            if (position == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View viewInflated = View.inflate(activity, R.layout.dialog_set_prefix, null);
                // The dialog is cancelable, so the back key dismisses it through
                // PrefixDialogCancelListener, which restores the previous selection.
                builder.setCancelable(true);
                builder.setView(viewInflated);
                builder.setInverseBackgroundForced(true);

                final EditText input = viewInflated.findViewById(R.id.txt_prefix);
                LinearLayout.LayoutParams paramsET = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels: 20 left and right, 30 top, 5 bottom.
                paramsET.setMargins(20, 30, 20, 5);
                input.setHeight(activity.getResources().getDimensionPixelSize(R.dimen.textbox_height));
                input.setBackgroundResource(R.drawable.edittext_default);
                input.setLayoutParams(paramsET);
                builder.setPositiveButton(activity.getText(R.string.text_ok), new PrefixDialogOkListener(this, input));
                builder.setOnCancelListener(new PrefixDialogCancelListener(this));
                builder.show();

            } else {
                // Any other position stores the spinner's current item text directly.
                activity.selectedPrefix = activity.prefixSpinner.getSelectedItem().toString();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

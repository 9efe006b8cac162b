package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.n;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import th.or.quatevio.ad.ramaapp.R;

/**
 * Sets the name prefix for RegisterNotCompleteActivity. Null items are ignored.
 */
class PrefixSpinnerListener2 implements AdapterView.OnItemSelectedListener {
    final RegisterNotCompleteActivity activity;

    PrefixSpinnerListener2(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long i) {
        if (parent.getItemAtPosition(position) != null) {
            // Position 5 opens a dialog for entering a prefix by hand and does not change
            // selectedPrefix here.
            if (position == 5) {
                n.a_2 builder = new n.a_2(activity);
                View alert = View.inflate(activity, R.layout.dialog_set_prefix, null);
                builder.a(true);
                builder.b(alert);
                builder.b(true);
                final EditText txtPrefix = alert.findViewById(R.id.txt_prefix);
                CharSequence okMessage = activity.getText(R.string.text_ok);
                builder.b(okMessage, new RecentEntryDialogListener(this, txtPrefix));
                builder.a(new DialogCancelListener(this));
                builder.c();
            } else {
                // Every other position takes the spinner's selected text as the prefix.
                activity.selectedPrefix = activity.prefixSpinner.getSelectedItem().toString();
            }
        }
    }

    /**
     * The previous prefix is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}

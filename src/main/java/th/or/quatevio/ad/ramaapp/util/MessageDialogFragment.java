/*
 * A borderless dialog that shows a title, a message, a positive button and, optionally, a negative
 * button. newInstance packs the values into the arguments. onCreate restores them from the
 * arguments or from saved state, and onSaveInstanceState writes them back out for recreation.
 * After the layout is inflated, onViewCreated binds the views and then fills them. Both buttons
 * only dismiss the dialog.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;

public class MessageDialogFragment extends android.support.v4.app.DialogFragment {

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    private String message;
    private String title;
    private int positiveLabelRes;
    private int negativeLabelRes;

    public static MessageDialogFragment newInstance(String titleMessage, String message, int positiveLabelRes, int negativeLabelRes) {
        // Build through newInstance: with the plain constructor getArguments() is null, and
        // readArguments would throw a NullPointerException in onCreate.
        MessageDialogFragment f = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        // These four keys must match readArguments, readSavedState and onSaveInstanceState(), or values are lost on
        // restore.
        bundle.putString("key_title", titleMessage);
        bundle.putString("key_message", message);
        bundle.putInt("key_positive", positiveLabelRes);
        bundle.putInt("key_negative", negativeLabelRes);
        f.setArguments(bundle);
        // no-frame style
        f.setStyle(1, 0);
        return f;
    }


    private void bindViews(View v) {
        titleView = v.findViewById(R.id.title);
        messageView = v.findViewById(R.id.message);
        positiveButton = v.findViewById(R.id.btn_positive);
        negativeButton = v.findViewById(R.id.btn_negative);
        // Relies on negativeLabelRes already being read in onCreate(), so bindViews must run after it.
        if (negativeLabelRes != 0) {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupContent() {
        titleView.setText(title);
        messageView.setText(message);
        // positiveLabelRes is used as a string resource id, so 0 or an unknown id makes setText
        // throw Resources.NotFoundException.
        positiveButton.setText(positiveLabelRes);
        negativeButton.setOnClickListener(new NegativeButtonListener(this));
        positiveButton.setOnClickListener(new PositiveButtonListener(this));
    }

    private void readArguments(Bundle args) {
        // A missing key reads as null for the strings and 0 for the ints, so a missing negative
        // label hides the negative button.
        message = args.getString("key_message");
        positiveLabelRes = args.getInt("key_positive");
        negativeLabelRes = args.getInt("key_negative");
        title = args.getString("key_title");
    }

    private void readSavedState(Bundle savedState) {
        message = savedState.getString("key_message");
        positiveLabelRes = savedState.getInt("key_positive");
        negativeLabelRes = savedState.getInt("key_negative");
        title = savedState.getString("key_title");
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // With no saved bundle, values come from getArguments() via readArguments; otherwise they come from
        // the keys onSaveInstanceState() wrote.
        if (b == null) {
            readArguments(getArguments());
        } else {
            readSavedState(b);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putString("key_title", title);
        b.putString("key_message", message);
        b.putInt("key_positive", positiveLabelRes);
        b.putInt("key_negative", negativeLabelRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // attachToRoot is false because the dialog framework attaches the returned view itself.
        return inflater.inflate(R.layout.custom_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle b) {
        super.onViewCreated(view, b);
        bindViews(view);
        setupContent();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }
}

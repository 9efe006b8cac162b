/*
 * Shows a non-cancelable spinner dialog that survives configuration changes because the fragment
 * is retained. Its dismiss and dismissAllowingStateLoss record the request when no activity is
 * attached, and onStart replays it with the same variant once an activity is back.
 * showDialogWithTag ignores the call when the fragment is already added and drops the show if the
 * fragment manager refuses it.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import th.or.quatevio.ad.ramaapp.R;

public class ProgressFragment extends DialogFragment {
    //region Fields
    private boolean pendingDismiss = false;
    /**
     * Set when a dismiss arrives without an activity; pendingDismiss then tells which dismiss
     * variant to replay.
     */
    private boolean hasPendingAction = false;
    //endregion

    //region Constructor
    public ProgressFragment() {
    }
    //endregion

    //region Public methods
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message keeps the retained dialog from being dismissed as its
            // view is torn down during a configuration change.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public static ProgressFragment newInstance() {
        ProgressFragment fragment = new ProgressFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replay a dismiss requested while no activity was attached
        if (hasPendingAction) {
            if (pendingDismiss) {
                // Calling the overridden dismiss methods here, with an activity now attached, also
                // clears hasPendingAction.
                dismissAllowingStateLoss();
            } else {
                dismiss();
            }
        }
    }
    //endregion

    public void showDialog(FragmentActivity activity) {
        showDialogWithTag(activity, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Retaining the instance keeps the pending flags and the dialog request across activity
        // re-creation.
        setRetainInstance(true);
    }

    @Override
    public void dismiss() {
        if (getActivity() != null) {
            hasPendingAction = false;
            super.dismiss();
        } else {
            hasPendingAction = true;
            pendingDismiss = false;
        }

    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getActivity() != null) {
            hasPendingAction = false;
            super.dismissAllowingStateLoss();
        } else {
            hasPendingAction = true;
            pendingDismiss = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds an indeterminate spinner with the "please wait" string, using the fragment's
        // theme.
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    public void showDialogWithTag(FragmentActivity activity, String tag) {
        // Repeated show calls on the same instance, such as taps during a pending request, are
        // ignored while it is added.
        if (isAdded())
            return;
        try {
            // An IllegalStateException from the fragment manager, such as when showing after state
            // is saved, is swallowed, so in that case no dialog appears.
            super.show(activity.getSupportFragmentManager(), tag);
        } catch (IllegalStateException e) {
        }
    }
}

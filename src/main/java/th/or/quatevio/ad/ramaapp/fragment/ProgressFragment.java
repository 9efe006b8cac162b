package th.or.quatevio.ad.ramaapp.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v4.app.n;

import th.or.quatevio.ad.ramaapp.R;

/**
 * Progress dialog that records an ia() or ja() request made while e() is null and replays it in
 * V().
 */
public class ProgressFragment extends i {
    //region Fields
    private boolean pendingDismiss = false;
    private boolean hasPendingAction = false;
    //endregion

    //region Constructor
    public ProgressFragment() {
    }
    //endregion

    //region Public methods
    @Override
    public void R() {
        if (ka() != null && x()) {
            ka().setDismissMessage(null);
        }
        super.R();
    }

    public static ProgressFragment newInstance() {
        ProgressFragment fragment = new ProgressFragment();
        return fragment;
    }

    @Override
    public void V() {
        super.V();
        // Replay a dismiss requested while no activity was attached
        if (hasPendingAction) {
            if (pendingDismiss) {
                ja();
            } else {
                ia();
            }
        }
    }
    //endregion

    public void showDialog(n activity) {
        showDialogWithTag(activity, null);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        l(false);
        i(true);
    }

    @Override
    public void ia() {
        // When e() is null, the call is only recorded. Each of ia() and ja() overwrites
        // pendingDismiss, so the latest call wins.
        if (e() != null) {
            hasPendingAction = false;
            super.ia();
        } else {
            hasPendingAction = true;
            pendingDismiss = false;
        }

    }

    @Override
    public void ja() {
        if (e() != null) {
            hasPendingAction = false;
            super.ja();
        } else {
            hasPendingAction = true;
            pendingDismiss = true;
        }
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        // An indeterminate spinner showing please_wait, using the style from la().
        ProgressDialog dialog = new ProgressDialog(e(), la());
        dialog.setMessage(c(R.string.please_wait));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    public void showDialogWithTag(n activity, String tag) {
        if (H())
            return;
        // An IllegalStateException from super.a is swallowed, so a show that cannot happen in the
        // current state is dropped without notice.
        try {
            super.a(activity.e(), tag);
        } catch (IllegalStateException e) {
        }
    }
}

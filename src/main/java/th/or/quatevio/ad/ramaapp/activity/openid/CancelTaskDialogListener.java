/*
 * On click, asks the user in an alert dialog to confirm cancelling the task. The dialog is built
 * on the held SelectChangePassword activity.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;

import th.or.quatevio.ad.ramaapp.R;

class CancelTaskDialogListener implements View.OnClickListener {
    final SelectChangePassword activity;

    CancelTaskDialogListener(SelectChangePassword password) {
        activity = password;
    }

    @Override
    public void onClick(View v) {
        // The activity serves as both the dialog's context and the source of its strings.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setTitle(activity.getString(R.string.pass_cancel_task));
        alertDialog.setMessage(activity.getString(R.string.pass_cancel_Titeltask));
        // OK goes to DismissNavigateListener, while Cancel only closes the dialog through
        // DismissDialogListener.
        alertDialog.setPositiveButton(R.string.text_ok, new DismissNavigateListener(this));

        alertDialog.setNegativeButton(R.string.text_cancel, new DismissDialogListener(this));

        alertDialog.show();
    }
}

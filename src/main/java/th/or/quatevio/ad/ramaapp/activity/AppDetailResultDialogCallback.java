/*
 * Shows the outcome of a save request on the appointment detail screen, after dismissing the
 * progress fragment. A true result opens a dialog with a fixed title and the server message, and
 * its OK button closes the activity. A false result, an API error or a failure shows the message
 * under the error title and keeps the activity open.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class AppDetailResultDialogCallback implements TimedResultCallback<TimedApiResponse<Boolean>> {
    final AppDetailActivity activity;

    AppDetailResultDialogCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<Boolean> response) {
        showResultDialog(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        activity.progressFragment.dismiss();
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressFragment.dismiss();
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , t.getMessage());
    }

    public void showResultDialog(TimedApiResponse<Boolean> timedApiResponse) {
        activity.progressFragment.dismiss();
        // The Boolean result is unboxed, so only true leads to the success dialog.
        if(timedApiResponse.getResult()){
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            final AlertDialog dialog = dialogBuilder.create();
            dialog.setTitle("ผลการบันทึก");
            dialog.setMessage(timedApiResponse.getMessage());
            // With outside touches and cancel both disabled, OK is the only way on to
            // finish.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The key listener returns false for the back key while the dialog is showing, which
            // passes that event to the dialog's default handling. It returns true for every other
            // key, which consumes it.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            });
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.text_ok), (dialogInterface, which) -> {
                // The dialog is cancelled before finish so it is not left attached to a finishing
                // activity.
                dialog.cancel();
                activity.finish();
            });
            dialog.show();
        }else {
            AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , timedApiResponse.getMessage());
        }

    }
}

/*
 * Receives the outcome of a timed API call made from the chat screen. Every path first dismisses
 * the activity's chatRegistry and then shows a dialog. A true result opens a save-result dialog
 * whose OK button leads to appointment details. A false result, an API error or a thrown failure
 * each shows a plain message dialog instead.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.support.v7.app.AlertDialog;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChatResultHandler implements TimedResultCallback {

    final ChatActivity activity;

    ChatResultHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw response is cast unchecked, and showDeleteResult expects its result to be a
        // Boolean.
        showDeleteResult((TimedApiResponse) result);
    }

    public void showDeleteResult(TimedApiResponse<Boolean> response) {
        activity.chatRegistry.dismiss();
        // The result must be non-null, because it is unboxed to a boolean here.
        if (response.getResult()) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("ผลการบันทึก");
            alertDialog.setMessage(response.getMessage());
            // Touching outside cannot close this dialog, so the user leaves it through OK and the
            // navigation that button triggers.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ตกลง", new CancelAndOpenDetailListener(this, alertDialog));
            alertDialog.show();
        } else {
            AppUtils.showMessageDialog(activity, "เกิดข้อผิดพลาด", response.getMessage());
        }
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        activity.chatRegistry.dismiss();
        AppUtils.showMessageDialog(activity, activity.getString(R.string.app_name), response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.chatRegistry.dismiss();
        AppUtils.showMessageDialog(activity, activity.getString(R.string.app_name), t.getMessage());
    }
}

/*
 * Handles the answer to a postpone request sent from PostponeConfirmActivity. Each outcome
 * dismisses the loading indicator first. A success response always shows an alert whose title
 * depends on the result and whose text is the server message; pressing its button returns to
 * MainActivity. API errors and network failures only show an error dialog and leave the user on
 * the confirm screen.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class PostponeConfirmCallback implements TimedResultCallback {
    final PostponeConfirmActivity postponeConfirmActivity;
    PostponeConfirmCallback(PostponeConfirmActivity postponeConfirmActivity) {
        this.postponeConfirmActivity = postponeConfirmActivity;
    }

    @Override
    public void onSuccess(Object o) {
        onPostponeResult((TimedApiResponse) o);
    }

    public void onPostponeResult(TimedApiResponse<String> apiResponse) {
        postponeConfirmActivity.loadingIndicator.dismissAllowingStateLoss();
        String result = apiResponse.getResult();
        // The title is the only thing that differs between a saved and an unsaved result: null,
        // empty and the constant below all pick the error title, and the same dialog with the
        // server message is shown either way.
        String title;
        // an empty GUID means nothing was saved
        if (!TextUtils.isEmpty(result) && !result.equals("00000000-0000-0000-0000-000000000000")) {
            title = "ผลการบันทึก";
        } else {
            title = postponeConfirmActivity.getString(R.string.title_error);
        }
        AlertDialog alertDialog = new AlertDialog.Builder(postponeConfirmActivity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(apiResponse.getMessage());
        alertDialog.setCanceledOnTouchOutside(false);
        // Touches outside the dialog are ignored, so this button is its main way out; it dismisses
        // the dialog and then goes to MainActivity.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ตกลง", (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(postponeConfirmActivity, MainActivity.class);
            // Returns to an existing MainActivity and closes the activities stacked above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            postponeConfirmActivity.startActivity(intent);
        });
        alertDialog.show();
    }

    @Override
    public void onApiError(TimedApiResponse apiResponse) {
        postponeConfirmActivity.loadingIndicator.dismissAllowingStateLoss();
        AppUtils.showMessageDialog(postponeConfirmActivity, postponeConfirmActivity.getString(R.string.title_error), apiResponse.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        postponeConfirmActivity.loadingIndicator.dismissAllowingStateLoss();
        AppUtils.showMessageDialog(postponeConfirmActivity, postponeConfirmActivity.getString(R.string.title_error), t.getMessage());
    }
}

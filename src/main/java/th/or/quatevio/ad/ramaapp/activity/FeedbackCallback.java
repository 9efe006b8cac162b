/*
 * Turns the outcome of a feedback request from FeedbackActivity into dialogs, and each callback
 * first dismisses the activity's feedbackService. A positive result shows a dialog that ignores
 * outside touches; its OK button resets the load mode and returns to MainActivity. A negative
 * result, an API error or a thrown failure shows an error dialog instead. Only the API-error path
 * also reveals the skip button.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class FeedbackCallback implements TimedResultCallback {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity ref) {
        this.activity = ref;
    }

    @Override
    public void onSuccess(Object payload) {
        // The raw payload is cast without a type check, so anything other than a TimedApiResponse
        // throws ClassCastException here.
        showResult((TimedApiResponse) payload);
    }

    public void showResult(TimedApiResponse<Boolean> result) {
        this.activity.feedbackService.dismiss();
        // getResult is unboxed to boolean, so a null result throws instead of taking either
        // branch.
        if (result.getResult()) {
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setTitle("เลื่อนนัดสำเร็จ");
            dialog.setMessage(result.getMessage());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.text_ok), (dialogInterface, i) -> {
                dialog.cancel();
                final AppSettings appSettings = AppSettings.getInstance();
                // The load mode is set to NONE before MainActivity opens. FLAG_ACTIVITY_CLEAR_TOP
                // finishes any activities stacked above an existing MainActivity in the task.
                appSettings.setLoadMode(LoadMode.NONE);
                final Intent main = new Intent(this.activity.getApplicationContext(), MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(main);
            });
            dialog.show();
        } else {
            AppUtils.showMessageDialog(activity,
                    activity.getString(R.string.title_error),
                    result.getMessage());
        }
    }

    @Override
    public void onApiError(TimedApiResponse apiReturnError) {
        this.activity.feedbackService.dismiss();
        AppUtils.showMessageDialog(activity,
                activity.getString(R.string.title_error),
                "ไม่สามารถอัปเดตรายการได้");
        // Only this path makes skipButton visible; onFailure and a negative result leave it as it
        // is.
        activity.skipButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Throwable throwable) {
        this.activity.feedbackService.dismiss();
        AppUtils.showMessageDialog(activity,
                activity.getString(R.string.title_error),
                throwable.getMessage());
    }
}

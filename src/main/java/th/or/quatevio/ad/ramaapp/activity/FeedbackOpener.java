/*
 * Handles the reply to a Boolean chat request and, on a true result, moves the user to the
 * feedback screen. Every outcome first dismisses the activity's chatRegistry dialog. A true result
 * deletes the chat room's local text file, resets the load mode to NONE and starts
 * FeedbackActivity. A false result or an API error shows the message under the error title, and a
 * failure shows it under the app name.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class FeedbackOpener implements TimedResultCallback<TimedApiResponse<Boolean>> {
    final ChatActivity activity;

    FeedbackOpener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<Boolean> response) {
        openFeedback(response);
    }

    public void openFeedback(TimedApiResponse<Boolean> timedApiResponse) {
        activity.chatRegistry.dismiss();
        if (timedApiResponse.getResult()) {
            // The file name is the chat room id plus .txt; for example, room 42 gives 42.txt.
            activity.chatUtil.deleteFile(activity.chatRoomId + ".txt");
            AppSettings.getInstance().setLoadMode(LoadMode.NONE);
            Intent intent = new Intent(activity.getApplicationContext(), FeedbackActivity.class);
            // The RequestID extra carries requestId.
            intent.putExtra("RequestID", activity.requestId);
            activity.startActivity(intent);
        }else {
            AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error),  timedApiResponse.getMessage());
        }
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        activity.chatRegistry.dismiss();
        AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error),  response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.chatRegistry.dismiss();
        AppUtils.showMessageDialog(activity,activity.getString(R.string.app_name),t.getMessage());
    }


}

/*
 * Handles the reply to a request whose Boolean result decides whether the appointment detail
 * screen closes. Every outcome first dismisses the activity's progress fragment. A true result
 * then triggers the activity's back navigation. A false result, an API error or a transport
 * failure shows the message under the error title and leaves the screen open.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class AppDetailBackCallback implements TimedResultCallback<TimedApiResponse<Boolean>> {

    final AppDetailActivity activity;

    AppDetailBackCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<Boolean> response) {
        finishIfSuccessful(response);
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

    public void finishIfSuccessful(TimedApiResponse<Boolean> timedApiResponse) {
        activity.progressFragment.dismiss();
        // The result is a Boolean unboxed here, and only true leads to back navigation.
        if (timedApiResponse.getResult()) {
            activity.onBackPressed();
        } else {
            AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , timedApiResponse.getMessage());
        }
    }
}

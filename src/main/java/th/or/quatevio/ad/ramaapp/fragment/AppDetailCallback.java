/*
 * Handles the reply to a single-appointment request from the notification log. Each of the three
 * outcomes first closes the progress dialog that the fragment opened before the request. Then it
 * either opens the appointment detail screen for the id given at construction or shows an error
 * dialog. It reads the fragment's progress and activity fields directly, so both must be set
 * before the request is made.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class AppDetailCallback implements TimedResultCallback<TimedApiResponse<AppointmentItem>> {

    final String appId;
    final NotiLogFragment fragment;

    AppDetailCallback(NotiLogFragment fragment, String appId) {
        this.fragment = fragment;
        this.appId = appId;
    }

    @Override
    public void onSuccess(TimedApiResponse<AppointmentItem> result) {
        // The state-loss variant is used because the reply can arrive after the activity has saved
        // its state; if no activity is attached, ProgressFragment records the dismiss and replays
        // it in onStart.
        fragment.progress.dismissAllowingStateLoss();
        // Only message code 200 counts as success. The returned item itself is not read: the
        // detail screen is opened with the appId captured when the request was made.
        if (result.getMessageCode() == 200) {
            fragment.openAppDetail(appId);
        } else
            AppUtils.showErrorDialog(fragment.activity, result.getMessage());
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        fragment.progress.dismissAllowingStateLoss();
        AppUtils.showMessageDialog(fragment.activity, fragment.activity.getString(R.string.foundError), response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        fragment.progress.dismissAllowingStateLoss();
        AppUtils.showMessageDialog(fragment.activity, fragment.activity.getString(R.string.title_error), t.getMessage());
    }
}

/*
 * Handles an appointment-detail reply by first dismissing the activity's progress fragment. On
 * success it re-renders through loadDetail without reading the returned item. On an API error or
 * failure it does not call loadDetail, which leaves the activity as it is apart from the detail
 * layout and the dialog.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class AppDetailRefreshCallback implements TimedResultCallback<TimedApiResponse<AppointmentItem>> {

    final AppDetailActivity activity;

    AppDetailRefreshCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<AppointmentItem> response) {
        refreshAppDetail(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        activity.progressFragment.dismiss();
        // API errors and failures both leave the detail layout visible and show the message under
        // the error title.
        activity.detailLayout.setVisibility(View.VISIBLE);
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressFragment.dismiss();
        activity.detailLayout.setVisibility(View.VISIBLE);
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , t.getMessage());
    }

    /**
     * The response body is not inspected, so a success with an empty item or a code other than 200
     * still reloads the detail.
     */
    public void refreshAppDetail(TimedApiResponse<AppointmentItem> timedApiResponse) {
        activity.progressFragment.dismiss();
        activity.loadDetail();
    }
}

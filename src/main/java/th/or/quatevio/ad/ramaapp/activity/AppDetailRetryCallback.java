/*
 * Answers the second getAppointment request that AppDetailLoadCallback sends after message code
 * 5005, and reaches the activity through that parent callback. Success dismisses the progress
 * fragment and re-renders via loadDetail without reading the returned item or its code.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

class AppDetailRetryCallback implements TimedResultCallback<TimedApiResponse<AppointmentItem>> {
    final AppDetailLoadCallback parent;

    AppDetailRetryCallback(AppDetailLoadCallback parent) {
        this.parent = parent;
    }

    @Override

    public void onSuccess(TimedApiResponse<AppointmentItem> response) {
        retryAppDetail(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        // Errors and failures here only dismiss the dialog, with no message and no detail layout.
        parent.activity.progressFragment.dismiss();
    }

    @Override
    public void onFailure(Throwable t) {
        parent.activity.progressFragment.dismiss();
    }

    /**
     * This handler does not make visible again the two action layouts that the parent hid before
     * retrying.
     */
    public void retryAppDetail(TimedApiResponse<AppointmentItem> timedApiResponse) {
        parent.activity.progressFragment.dismiss();
        parent.activity.loadDetail();
    }


}

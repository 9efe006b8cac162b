/*
 * Receives an appointment's details and sets up the activity's before- and after-check-in layouts.
 * On success, handleAppDetail always ends by calling loadDetail. An API error with message code
 * 5005 starts a second getAppointment request, which AppDetailRetryCallback answers through this
 * callback's activity. Other API errors show the message under a fixed title and stop there. A
 * transport failure shows the error and still calls loadDetail.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Loads one appointment's details and picks the action layout. signedIn selects the after-check-in
 * layout over the before-check-in layout.
 */
class AppDetailLoadCallback implements TimedResultCallback<TimedApiResponse<AppointmentItem>> {

    final AppDetailActivity activity;
    final boolean signedIn;

    AppDetailLoadCallback(AppDetailActivity activity, boolean signedIn) {
        this.activity = activity;
        this.signedIn = signedIn;
    }

    @Override
    public void onSuccess(TimedApiResponse<AppointmentItem> response) {
        handleAppDetail(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        // Code 5005 does not dismiss the progress fragment here; the retry callback dismisses it
        // when the second request finishes. Both action layouts stay hidden while the retry runs.
        if (response.getMessageCode() == 5005) {
            ApiRepository2.getInstance().getAppointment(true,
                    activity.token, activity.appointmentId , new AppDetailRetryCallback(this));
            activity.beforeCheckinLayout.setVisibility(View.GONE);
            activity.afterCheckinLayout.setVisibility(View.GONE);
        } else {
            activity.progressFragment.dismiss();
            AppUtils.showMessageDialog(activity,"การแจ้งเตือน" , response.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressFragment.dismiss();
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , t.getMessage());
        activity.loadDetail();
    }

    public void handleAppDetail(TimedApiResponse<AppointmentItem> timedApiResponse) {
        activity.progressFragment.dismiss();
        // A code other than 200 shows its message but still reaches loadDetail below.
        if (timedApiResponse.getMessageCode() != 200) {
            AppUtils.showMessageDialog(activity,"การแจ้งเตือน" , timedApiResponse.getMessage());
        } else if(signedIn) {
            activity.beforeCheckinLayout.setVisibility(View.GONE);
            activity.afterCheckinLayout.setVisibility(View.VISIBLE);
            activity.showCheckinDialog();
        }else {
            activity.beforeCheckinLayout.setVisibility(View.VISIBLE);
            activity.afterCheckinLayout.setVisibility(View.GONE);
            // If the appointment does not allow re-appointment, the postpone button is hidden.
            // Otherwise the button keeps its current visibility and the un-check-in dialog is
            // shown.
            if (!timedApiResponse.getResult().isReAppointment()) {
                activity.postponeButton.setVisibility(View.GONE);
            }else {

                activity.showUncheckinDialog();
            }
        }

        activity.loadDetail();
    }
}

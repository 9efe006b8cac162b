package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Loads one appointment's details and picks the action layout. signedIn selects the change layout
 * over the booking layout.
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
        // Message code 5005 starts a second load through AppDetailRetryCallback and hides both
        // action layouts. The progress dialog stays open until that callback closes it.
        if (response.getMessageCode() == 5005) {
            ApiRepository2.getInstance().loadRecord(true,
                    activity.hospitalNumber, activity.appointmentId , new AppDetailRetryCallback(this));
            activity.bookingLayout.setVisibility(View.GONE);
            activity.changeLayout.setVisibility(View.GONE);
        } else {
            // Any other API error shows its message under the alert title, and the view is not
            // redrawn.
            activity.progressDialog.dismiss();
            AppUtils.showMessageDialog(activity,"การแจ้งเตือน" , response.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // On failure the view is still redrawn after the message.
        activity.progressDialog.dismiss();
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , t.getMessage());
        activity.updateView();
    }

    public void handleAppDetail(TimedApiResponse<AppointmentItem> timedApiResponse) {
        activity.progressDialog.dismiss();
        // A code other than 200 shows its message but still reaches updateView below.
        if (timedApiResponse.getMessageCode() != 200) {
            AppUtils.showMessageDialog(activity,"การแจ้งเตือน" , timedApiResponse.getMessage());
        } else if(signedIn) {
            activity.bookingLayout.setVisibility(View.GONE);
            activity.changeLayout.setVisibility(View.VISIBLE);
            activity.showChangeView();
        }else {
            activity.bookingLayout.setVisibility(View.VISIBLE);
            activity.changeLayout.setVisibility(View.GONE);
            // Cancel is offered only for a re-appointment. getResult must be non-null on this
            // path.
            if (!timedApiResponse.getResult().isReAppointment()) {
                activity.cancelButton.setVisibility(View.GONE);
            }else {

                activity.showCancelView();
            }
        }

        activity.updateView();
    }
}

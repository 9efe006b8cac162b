/*
 * Handles the appointment load for MainActivity. Each outcome first dismisses the activity's
 * preferences dialog with dismissAllowingStateLoss, which still goes through after the activity
 * has saved its state. Success switches the screen to the appointment menu entry. An API error or
 * a network failure instead shows an error dialog with the server or exception message and does
 * not change the menu.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.app.Activity;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class MainAppointmentCallback implements TimedResultCallback {
    final MainActivity mainActivity;
    MainAppointmentCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(Object o) {
        onAppointmentLoaded((TimedApiResponse) o);
    }

    public void onAppointmentLoaded(TimedApiResponse<AppointmentList> apiResponse) {
        this.mainActivity.preferences.dismissAllowingStateLoss();
        MainActivity activity = this.mainActivity;
        // selectMenuItem gets 0, 1 and the appointment menu title; the AppointmentList in the
        // response is not read here.
        activity.selectMenuItem(0, 1, activity.getString(R.string.menu_appointment));
    }

    @Override
    public void onApiError(TimedApiResponse apiResponse) {
        this.mainActivity.preferences.dismissAllowingStateLoss();
        Activity activity = this.mainActivity;
        AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), apiResponse.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        this.mainActivity.preferences.dismissAllowingStateLoss();
        Activity activity = this.mainActivity;
        AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), t.getMessage());
    }
}

package th.or.quatevio.ad.ramaapp.activity;


import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Handles the status reload for MainActivity. Every outcome first calls ja on the progress dialog
 * and ends with loadUser.
 */
class MainActivityCallback implements TimedResultCallback {
    final MainActivity mainActivity;
    MainActivityCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(Object o) {
        onStatusLoaded((TimedApiResponse) o);
    }

    public void onStatusLoaded(TimedApiResponse<PatientProfile> apiResponse) {
        mainActivity.preferences.dismissAllowingStateLoss();
        mainActivity.loadUser();
    }

    @Override
    public void onApiError(TimedApiResponse apiResponse) {
        mainActivity.preferences.dismissAllowingStateLoss();
        // An API error resets currentMenu to 0. A network failure below leaves it unchanged and
        // shows the error message instead.
        MainActivity.currentMenu = 0;
        mainActivity.loadUser();
    }

    @Override
    public void onFailure(Throwable t) {
        mainActivity.preferences.dismissAllowingStateLoss();
        AppUtils.showMessageDialog(mainActivity, mainActivity.getString(R.string.title_error), t.getMessage());
        mainActivity.loadUser();
    }
}

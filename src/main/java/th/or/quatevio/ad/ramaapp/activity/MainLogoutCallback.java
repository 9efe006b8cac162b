/*
 * Finishes a logout request for MainActivity. Each outcome dismisses the preferences dialog,
 * resets MainActivity.currentMenu to 0 and calls loadUser. Only a successful response also posts a
 * Blank event on MainThreadBus, so bus subscribers hear of the logout only when the request itself
 * succeeded.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.Blank;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

/**
 * Every outcome ends with currentMenu at 0 and a menu refresh. The app therefore shows the user as
 * logged out even when the server call failed.
 */
class MainLogoutCallback implements TimedResultCallback {
    final MainActivity mainActivity;
    MainLogoutCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(Object o) {
        onLogoutSuccess((TimedApiResponse) o);
    }

    public void onLogoutSuccess(TimedApiResponse<Boolean> apiResponse) {
        mainActivity.preferences.dismissAllowingStateLoss();
        // currentMenu is static, so the reset holds for any MainActivity instance, not just the
        // one this callback holds.
        MainActivity.currentMenu = 0;
        MainThreadBus.getInstance().post(new Blank());
        mainActivity.loadUser();
    }

    @Override
    public void onApiError(TimedApiResponse apiResponse) {
        mainActivity.preferences.dismissAllowingStateLoss();
        MainActivity.currentMenu = 0;
        mainActivity.loadUser();
    }

    @Override
    public void onFailure(Throwable t) {
        mainActivity.preferences.dismissAllowingStateLoss();
        MainActivity.currentMenu = 0;
        mainActivity.loadUser();
    }
}

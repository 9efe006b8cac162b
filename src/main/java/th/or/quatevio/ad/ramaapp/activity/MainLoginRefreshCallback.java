/*
 * Finishes a login refresh for MainActivity. It calls dismiss on the activity's preferences field
 * for every outcome. On success it routes to RegisterRamaActivity or to saveUser depending on the
 * message code, with the same logic as MainLoginCheckCallback.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.activity.openid.RegisterRamaActivity;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class MainLoginRefreshCallback implements TimedResultCallback {

    final MainActivity activity;
    final Patient user;

    MainLoginRefreshCallback(MainActivity activity, Patient patient) {
        this.activity = activity;
        this.user = patient;
    }

    @Override
    public void onSuccess(Object result) {
        // This unchecked cast assumes the result is a TimedApiResponse; any other object throws
        // ClassCastException.
        TimedApiResponse<String> response = (TimedApiResponse<String>) result;
        onProfileChecked(response);
    }

    public void onProfileChecked(TimedApiResponse<String> response) {
        activity.preferences.dismiss();
        // Only codes 200 and 2001, or a null response, lead to saveUser. Other codes send the
        // user to registration with the server's message.
        if (response != null && response.getMessageCode() != 200 && response.getMessageCode() != 2001) {
            Intent intent = new Intent(activity, RegisterRamaActivity.class);
            // The server message is passed under the CUSTOM_DIALOG_MSG extra key, and the
            // receiving activity must read it by that exact name.
            intent.putExtra("CUSTOM_DIALOG_MSG", response.getMessage());
            activity.startActivity(intent);
        } else {
            activity.saveUser(user, user.getUserId(), AppPreferences.getInstance().getRegId());
        }
    }

    @Override
    public void onApiError(TimedApiResponse error) {
        activity.preferences.dismiss();
        // On error or failure the login stops after the dialog; saveUser is not called.
        AppUtils.showErrorDialog(activity, error.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        activity.preferences.dismiss();
        // The dialog shows the throwable's own message, which Throwable allows to be null.
        AppUtils.showErrorDialog(activity, error.getMessage());
    }
}

/*
 * Handles the profile-check response during login from MainActivity. Every outcome first calls
 * dismiss on the activity's preferences field. On success, a message code other than 200 or 2001
 * opens registration and any other result saves the user. API errors and failures only show an
 * error dialog.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.activity.openid.RegisterRamaActivity;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class MainLoginCheckCallback implements TimedResultCallback {

    final MainActivity activity;
    final Patient user;

    MainLoginCheckCallback(MainActivity activity, Patient patient) {
        this.activity = activity;
        this.user = patient;
    }

    @Override
    public void onSuccess(Object result) {
        TimedApiResponse<String> response = (TimedApiResponse<String>) result;
        onProfileChecked(response);
    }

    public void onProfileChecked(TimedApiResponse<String> response) {
        activity.preferences.dismiss();
        // For example, code 404 opens RegisterRamaActivity with the server message. Codes 200 and
        // 2001, or a null response, fall through to saveUser.
        if (response != null && response.getMessageCode() != 200 && response.getMessageCode() != 2001) {
            Intent intent = new Intent(activity, RegisterRamaActivity.class);
            intent.putExtra("CUSTOM_DIALOG_MSG", response.getMessage());
            activity.startActivity(intent);
        } else {
            // The patient is saved together with its own user id and the registration id stored in
            // AppPreferences.
            activity.saveUser(user, user.getUserId(), AppPreferences.getInstance().getRegId());
        }
    }

    @Override
    public void onApiError(TimedApiResponse error) {
        activity.preferences.dismiss();
        AppUtils.showErrorDialog(activity, error.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        activity.preferences.dismiss();
        AppUtils.showErrorDialog(activity, error.getMessage());
    }
}

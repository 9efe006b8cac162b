/*
 * Handles the result of a profile update sent from EditProfileActivity. A true result hands
 * control to refreshProfileStatus without dismissing the loader here, and a false result dismisses
 * the loader while the activity is resumed. API errors and failures dismiss the loader in the same
 * way and then show an error dialog with the message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.util.Log;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class EditProfileUpdateCallback implements ResultCallback<ApiResponse<Boolean>> {
    final EditProfileActivity activity;

    EditProfileUpdateCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<Boolean> response) {
        handleProfileUpdate(response);
    }

    public void handleProfileUpdate(ApiResponse<Boolean> response) {
        // Logs the whole response as JSON at error level to trace update results.
        Log.e("callUpdateUserProfile", "onSuccess: "+ ApiClient.createGson().toJson(response));
        // getResult gives a Boolean that is unboxed here, so a null result throws
        // NullPointerException.
        if (response.getResult()) {
            activity.refreshProfileStatus();
        } else {
            // The dismiss happens only while the activity's resumed flag is set; otherwise the
            // loader is left alone.
            if (activity.resumed) {
                activity.loadingManager.dismiss();
            }
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        if (activity.resumed) {
            activity.loadingManager.dismiss();
        }
        AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), response.getMessage());
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (activity.resumed) {
            activity.loadingManager.dismiss();
        }
        AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), throwable.getMessage());
    }
}

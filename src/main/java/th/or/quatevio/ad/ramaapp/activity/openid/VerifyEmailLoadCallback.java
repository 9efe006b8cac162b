/*
 * Handles the reply to an email request from VerifyEmailActivity. On any successful reply,
 * whatever its boolean value, it reloads the latest stored user and requests the profile;
 * VerifyEmailSendCallback then saves that profile and confirms. Failures dismiss the progress
 * dialog and show the message, and VerifyEmailSendCallback reuses these two failure handlers.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class VerifyEmailLoadCallback implements ResultCallback<ApiResponse<Boolean>> {
    final VerifyEmailActivity activity;

    VerifyEmailLoadCallback(VerifyEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<Boolean> result) {
        // The same repository instance is passed on, so the later save in VerifyEmailSendCallback
        // uses it.
        final SettingRepository database = new SettingRepository(activity);
        activity.user = database.getLatest();
        ApiRepository.getInstance().getProfile(
                activity.user.getPersonalToken(),
                new VerifyEmailSendCallback(VerifyEmailLoadCallback.this,
                        database));
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }

    @Override
    public void onApiError(ApiResponse data) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, data.getMessage());
    }
}

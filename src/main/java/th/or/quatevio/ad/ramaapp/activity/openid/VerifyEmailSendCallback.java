/*
 * Final step after VerifyEmailLoadCallback: saves the fetched profile into the user held by
 * VerifyEmailActivity and tells the user to check for the confirmation email. Its failure paths
 * defer to that parent callback, so all errors end the same way.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;

class VerifyEmailSendCallback implements ResultCallback<UserProfile> {
    final VerifyEmailLoadCallback parent;
    final SettingRepository database;

    VerifyEmailSendCallback(VerifyEmailLoadCallback parent, SettingRepository database) {
        this.parent = parent;
        this.database = database;
    }

    @Override
    public void onSuccess(UserProfile result) {
        // The personal token is copied from the stored user onto the profile before serialization,
        // so the saved JSON keeps the token.
        result.setPersonalToken(parent.activity.user.getPersonalToken());
        String str_profile = ApiClient.createGson().toJson(result);
        parent.activity.user.setUserInfo(str_profile);
        database.save(parent.activity.user);
        parent.activity.progressDialog.dismiss();

        final BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.mission_complete);
        dialog.setMessage(parent.activity.getString(R.string.warn_check_confirm_email));
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(parent.activity, "MSG_DIALOG");
    }

    /**
     * Handled as the mail request's own failure: the progress dialog goes and the message shows.
     */
    @Override
    public void onFailure(Throwable t) {
        parent.onFailure(t);
    }

    @Override
    public void onApiError(ApiResponse data) {
        // API errors likewise dismiss the progress dialog and show the message through the parent.
        parent.onApiError(data);
    }
}

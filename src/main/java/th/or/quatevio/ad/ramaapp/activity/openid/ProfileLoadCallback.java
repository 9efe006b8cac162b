/*
 * Stores a freshly fetched profile for the user held by VerifyEmailActivity. The personal token
 * from that user is copied onto the profile, and the profile is serialized to JSON with the Gson
 * from ApiClient. That JSON is saved into the user record.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;

class ProfileLoadCallback implements ResultCallback<UserProfile> {
    final VerifyEmailFetchCallback parent;
    final SettingRepository database;

    ProfileLoadCallback(VerifyEmailFetchCallback parent, SettingRepository database) {
        this.parent = parent;
        this.database = database;
    }

    @Override
    public void onSuccess(UserProfile result) {
        result.setPersonalToken(parent.activity.user.getPersonalToken());
        String str_profile = ApiClient.createGson().toJson(result);
        parent.activity.user.setUserInfo(str_profile);
        database.save(parent.activity.user);
    }

    /**
     * Failures and API errors are ignored: the stored user stays as it was and nothing is shown.
     */
    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void onApiError(ApiResponse data) {

    }
}

/*
 * Saves a freshly fetched profile back to local storage for the user that VerifyMobileCallback
 * loaded. The stored personal token is copied into the profile, which is serialized to JSON with
 * ApiClient's Gson. The JSON goes into the user's info and is saved through the shared repository.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;

class VerifySessionCallback implements ResultCallback<UserProfile> {
    final VerifyMobileCallback owner;
    final SettingRepository repository;

    VerifySessionCallback(VerifyMobileCallback owner, SettingRepository repository) {
        this.owner = owner;
        this.repository = repository;
    }

    @Override
    public void onSuccess(UserProfile result) {
        // The token is copied in before serializing, so the saved JSON keeps the personal token
        // used for later requests.
        result.setPersonalToken(owner.activity.user.getPersonalToken());
        String s = ApiClient.createGson().toJson(result);
        owner.activity.user.setUserInfo(s);
        repository.save(owner.activity.user);
    }

    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    public void onApiError(ApiResponse response) {
    }
}

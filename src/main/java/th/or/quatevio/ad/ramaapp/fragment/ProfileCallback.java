/*
 * Handles the user-profile response requested from SettingFragment, and every outcome first
 * dismisses owner.userManager. On success it saves the profile as JSON into the latest stored
 * settings record and then opens ProfileDetailActivity. An API error or a failure shows its
 * message in a long Toast instead.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Intent;
import android.widget.Toast;

import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;

class ProfileCallback implements ResultCallback<UserProfile> {
    final SettingFragment owner;
    final String userId;
    ProfileCallback(SettingFragment thisObj, String userId) {
        this.owner = thisObj;
        this.userId = userId;
    }
    @Override
    public void onSuccess(UserProfile result) {
        owner.userManager.dismiss();
        if (result != null) {
            // The userId passed in at construction is set on the profile before serialization, so
            // the stored JSON carries it.
            result.setUserId(userId);
            String jsonData = ApiClient.createGson().toJson(result);
            SettingRepository repository = new SettingRepository(owner.getContext());
            // Read again: what was stored since the screen opened (a sound, a name from the hospital) stays.
            owner.userInfo = repository.getLatest();
            owner.userInfo.setUserInfo(jsonData);
            repository.save(owner.userInfo);
        }
        // The detail screen opens even when the result is null; in that case the stored record is
        // left unchanged.
        Intent iProfile = new Intent(owner.activity, ProfileDetailActivity.class);
        owner.startActivity(iProfile);
    }

    @Override
    public void onApiError(ApiResponse response) {
        owner.userManager.dismiss();
        Toast.makeText(owner.activity, response.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Throwable t) {
        owner.userManager.dismiss();
        Toast.makeText(owner.activity, t.getMessage(), Toast.LENGTH_LONG).show();
    }
}

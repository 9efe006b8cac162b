/*
 * Receives a fresh UserProfile for the user status screen, merges it into the activity's userInfo,
 * saves it and redraws the statuses. A null profile skips the update and only redraws. API errors
 * and failures show the message under the error title without any refresh.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class UserStatusLoadCallback implements ResultCallback<UserProfile> {
    final UserStatusActivity activity;

    UserStatusLoadCallback(UserStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
        if(userProfile != null){
            // The personal token is copied onto the profile before serialising, so the stored JSON
            // carries the token that userInfo already holds.
            userProfile.setPersonalToken(activity.userInfo.getPersonalToken());
            final String userProfileJson = ApiClient.createGson().toJson(userProfile);
            activity.userInfo.setUserName(userProfile.getUserName());
            // Every field except the user name passes through AppUtils.textOf before it is stored.
            activity.userInfo.setCitizenId(AppUtils.textOf(userProfile.getCitizenId()));
            activity.userInfo.setInitial(AppUtils.textOf(userProfile.getInitial()));
            activity.userInfo.setFirstname(AppUtils.textOf(userProfile.getFirstName()));
            activity.userInfo.setMiddleName(AppUtils.textOf(userProfile.getMiddleName()));
            activity.userInfo.setLastname(AppUtils.textOf(userProfile.getLastName()));
            activity.userInfo.setMobile(AppUtils.textOf(userProfile.getMobile()));
            activity.userInfo.setEmail(AppUtils.textOf(userProfile.getEmail()));
            // The full JSON is set alongside the separate fields before the repository save, so
            // both are written in the same save.
            activity.userInfo.setUserInfo(userProfileJson);
            SettingRepository  settingRepository = new SettingRepository(activity);
            settingRepository.save(activity.userInfo);
            activity.refreshAllStatuses();
        }else {
            activity.refreshAllStatuses();
        }

    }

    @Override
    public void onApiError(ApiResponse response) {
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error), response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error), t.getMessage());
    }
}

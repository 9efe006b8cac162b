/*
 * Handles the profile reply from a swipe refresh and reaches the activity through the listener
 * that started it. A non-null profile gets the stored personal token, is serialised and saved as
 * the user-info JSON, and then the statuses are redrawn; a null profile only redraws. Every path
 * ends the refresh spinner, and errors also show the message under the error title.
 */
package th.or.quatevio.ad.ramaapp.activity;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class UserStatusRefreshLoadCallback implements ResultCallback<UserProfile> {
    final UserStatusRefreshListener parent;

    UserStatusRefreshLoadCallback(UserStatusRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
        if(userProfile != null){
            userProfile.setPersonalToken(parent.activity.userInfo.getPersonalToken());
            final String userProfileJson = ApiClient.createGson().toJson(userProfile);
            // Only the JSON is updated here, while UserStatusLoadCallback also copies the name,
            // citizen id and contact fields into userInfo.
            parent.activity.userInfo.setUserInfo(userProfileJson);
            SettingRepository  settingRepository = new SettingRepository(parent.activity);
            settingRepository.save(parent.activity.userInfo);
            parent.activity.refreshAllStatuses();
        }else {
            parent.activity.refreshAllStatuses();
        }
        parent.activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onApiError(ApiResponse response) {
        parent.activity.swipeRefresh.setRefreshing(false);
        AppUtils.showMessageDialog(parent.activity,parent.activity.getString(R.string.title_error), response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        parent.activity.swipeRefresh.setRefreshing(false);
        AppUtils.showMessageDialog(parent.activity,parent.activity.getString(R.string.title_error), t.getMessage());
    }
}

/*
 * Swipe-to-refresh handler for the user status screen. It parses the activity's stored user-info
 * JSON into a UserProfile only to read the personal token, then requests the profile again.
 * UserStatusRefreshLoadCallback handles the reply and stops the spinner.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;

class UserStatusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserStatusActivity activity;

    UserStatusRefreshListener(UserStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        final UserProfile userProfile = ApiClient.createGson().fromJson(activity.userInfo.getUserInfoJson(), UserProfile.class);
        ApiRepository.getInstance().getProfile(userProfile.getPersonalToken(), new UserStatusRefreshLoadCallback(this));
    }
}

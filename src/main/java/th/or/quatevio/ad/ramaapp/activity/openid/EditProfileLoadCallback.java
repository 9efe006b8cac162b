/*
 * Merges a freshly fetched user profile into the latest stored patient for EditProfileActivity,
 * picks the next verification screen, and saves. The stored personal token is carried onto the
 * fetched profile, and the e-mail and SMS flags are cleared when the matching contact is missing
 * or unverified. After the patient is saved, saveProfile runs only when a hospital number is
 * present. API errors and failures only dismiss the loading dialog, and only while the activity is
 * resumed.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class EditProfileLoadCallback implements ResultCallback<UserProfile> {
    final EditProfileActivity activity;

    EditProfileLoadCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserProfile profile) {
        // The token is copied from the current activity profile before that profile is replaced
        // below, because the original object is no longer reachable here after the replacement.
        profile.setPersonalToken(this.activity.profile.getPersonalToken());
        SettingRepository settingRepository = new SettingRepository(this.activity);
        // The activity profile becomes the latest stored patient, and its user info, e-mail and
        // mobile are then overwritten with the fetched profile's.
        this.activity.profile = settingRepository.getLatest();
        this.activity.profile.setUserInfo(ApiClient.createGson().toJson(profile));
        this.activity.profile.setEmail(AppUtils.textOf(profile.getEmail()));
        this.activity.profile.setMobile(AppUtils.textOf(profile.getMobile()));
        if (profile.getEmail() != null) {
            // An unverified e-mail clears the e-mail flag and submits a profile change, while any
            // other level leaves the flag as stored. The level is compared with equals, so a null
            // level throws NullPointerException.
            if (profile.getEmail().getVerifiedLevel().equals("Unverified")) {
                this.activity.profile.setIsEmail(0);
                this.activity.submitProfileChange();
            }
        } else {
            // With no e-mail at all, the flag is cleared and the next screen is chosen. Mobile
            // verification opens when there is no verified contact; otherwise, if the name is
            // unverified, the profile detail screen opens through RegisterFlow. When both are
            // verified, nothing opens.
            this.activity.profile.setIsEmail(0);
            if (!this.activity.hasVerifiedContact()) {
                Intent intent = new Intent(this.activity, VerifyMobileActivity.class);
                this.activity.startActivity(intent);
            } else if (!this.activity.hasVerifiedName()) {
                try {
                    RegisterFlow.getInstance().startWithUser(this.activity, ProfileDetailActivity.class, this.activity.profile.getUserInfoJson());
                } catch (ClassNotFoundException e2) {
                    e2.printStackTrace();
                    AppUtils.showErrorDialog(this.activity, e2.getMessage());
                }
            }
        }
        // The mobile follows the same rule: missing, or exactly "Unverified", clears the SMS flag.
        if (profile.getMobile() != null) {
            if (profile.getMobile().getVerifiedLevel().equals("Unverified")) {
                this.activity.profile.setIsSms(0);
            }
        } else {
            this.activity.profile.setIsSms(0);
        }
        // The save runs after both flag checks, so the stored patient carries the final e-mail and
        // SMS flags.
        settingRepository.save(this.activity.profile);
        if (!TextUtils.isEmpty(this.activity.profile.getHospitalNumber())) {
            this.activity.saveProfile(this.activity.profile);
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        if (this.activity.resumed) {
            this.activity.loadingManager.dismiss();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (this.activity.resumed) {
            this.activity.loadingManager.dismiss();
        }
    }
}

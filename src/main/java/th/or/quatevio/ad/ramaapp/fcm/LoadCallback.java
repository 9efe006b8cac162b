/*
 * Applies a freshly fetched user profile to the stored Patient for a sync push. It then saves the
 * patient locally and, when a hospital number is present, uploads a copy through the service.
 */
package th.or.quatevio.ad.ramaapp.fcm;

import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

class LoadCallback implements ResultCallback<UserProfile> {
    final MyFirebaseMessagingService service;
    final Patient app;

    LoadCallback(MyFirebaseMessagingService context, Patient app) {
        this.service = context;
        this.app = app;
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
        // The token is copied from the stored patient before serialization, so the user info JSON
        // carries the locally held token.
        userProfile.setPersonalToken(app.getPersonalToken());
        app.setUserInfo(ApiClient.createGson().toJson(userProfile));

        // The flags are only cleared, never set: a missing contact or an Unverified level sets 0,
        // while any other level leaves the stored value unchanged.
        if (userProfile.getEmail() != null) {
            if (userProfile.getEmail().getVerifiedLevel().equals("Unverified"))
                app.setIsEmail(0);
        } else {
            app.setIsEmail(0);
        }

        if (userProfile.getMobile() != null) {
            if (userProfile.getMobile().getVerifiedLevel().equals("Unverified"))
                app.setIsSms(0);
        } else {
            app.setIsSms(0);
        }

        final SettingRepository repository = new SettingRepository(service.getBaseContext());
        repository.save(app);
        if (!TextUtils.isEmpty(app.getHospitalNumber()))
            service.resaveApp(app);
    }

    @Override
    public void onApiError(ApiResponse error) {

    }

    @Override
    public void onFailure(Throwable t) {

    }
}

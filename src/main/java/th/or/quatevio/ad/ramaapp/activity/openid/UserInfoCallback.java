/*
 * Applies the profile returned by editMembership to the verify-mobile screen's user, saves it with
 * SettingRepository, then asks the activity to request an OTP. It handles MobileCheckCallback's
 * email branch, so the progress dialog is already dismissed when it runs. On either error it only
 * shows a dialog, and no OTP is requested.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class UserInfoCallback implements TimedResultCallback<TimedApiResponse<PatientProfile>> {
    final MobileCheckCallback owner;

    UserInfoCallback(MobileCheckCallback verifyMobileCallback) {
        owner = verifyMobileCallback;
    }

    @Override
    public void onSuccess(TimedApiResponse<PatientProfile> response) {
        PatientProfile profile = response.getResult();
        Patient user = owner.activity.user;
        // Each boolean flag is stored as 1 for true and 0 for false.
        int notification = profile.isNotification() ? 1 : 0;
        user.setIsNotification(notification);
        int email = profile.isEmail() ? 1 : 0;
        user.setIsEmail(email);
        int sms = profile.isSms() ? 1 : 0;
        user.setIsSms(sms);
        user.setWarningDay(profile.getWarningDay());
        user.setStatus(profile.getStatus());
        user.setHospitalNumber(profile.getHospitalNumber());
        user.setInitial(profile.getInitial());
        user.setFirstname(profile.getFirstName());
        user.setMiddleName(profile.getMiddleName());
        user.setLastname(profile.getLastName());
        user.setAddress(profile.getAddress());
        user.setCitizenId(profile.getCitizenId());
        user.setEmail(profile.getEmail());
        // Taken from the server profile, this replaces the number MobileCheckCallback set before
        // the request.
        user.setMobile(profile.getMobile());

        // Saving happens before requestOtp, so the stored settings already hold the refreshed
        // profile when the OTP step starts.
        new SettingRepository(owner.activity).save(user);
        owner.activity.requestOtp();
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        AppUtils.showErrorDialog(owner.activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable e1) {
        AppUtils.showErrorDialog(owner.activity, e1.getMessage());
    }
}

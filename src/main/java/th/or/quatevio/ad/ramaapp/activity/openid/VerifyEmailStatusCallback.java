/*
 * Copies a fetched patient profile into the user held by VerifyEmailActivity, saves it, and then
 * calls sendVerifyEmail for the address that profile carries. activity.user must already be loaded
 * before this runs, because every field is written onto it. Failures only dismiss the progress
 * dialog, without any message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.EmailVerificationRequest;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;

class VerifyEmailStatusCallback implements TimedResultCallback<TimedApiResponse<PatientProfile>> {
    final VerifyEmailActivity activity;

    VerifyEmailStatusCallback(VerifyEmailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(TimedApiResponse<PatientProfile> data) {
        final PatientProfile profile = data.getResult();
        // The three boolean flags are stored as integers, 1 for true and 0 for false; for example,
        // a profile with email on and SMS off gives isEmail 1 and isSms 0.
        int isNotification = profile.isNotification() ? 1 : 0;
        activity.user.setIsNotification(isNotification);
        int isEmail = profile.isEmail() ? 1 : 0;
        activity.user.setIsEmail(isEmail);
        int isSms = profile.isSms() ? 1 : 0;
        activity.user.setIsSms(isSms);
        activity.user.setWarningDay(profile.getWarningDay());
        activity.user.setStatus(profile.getStatus());
        activity.user.setHospitalNumber(profile.getHospitalNumber());
        activity.user.setInitial(profile.getInitial());
        activity.user.setFirstname(profile.getFirstName());
        activity.user.setMiddleName(profile.getMiddleName());
        activity.user.setLastname(profile.getLastName());
        activity.user.setAddress(profile.getAddress());
        activity.user.setCitizenId(profile.getCitizenId());
        activity.user.setEmail(profile.getEmail());
        activity.user.setMobile(profile.getMobile());
        // The user is saved before the email request, so the stored record already holds the new
        // email and status when sending starts.
        new SettingRepository(activity).save(activity.user);
        EmailVerificationRequest emailVerificationRequest =
                new EmailVerificationRequest();
        emailVerificationRequest.setEmail(activity.user.getEmail());
        emailVerificationRequest.setPersonalToken(activity.user.getPersonalToken());
        VerifyEmailActivity.sendVerifyEmail(activity, emailVerificationRequest);
    }
    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onApiError(TimedApiResponse data) {
        activity.progressDialog.dismiss();
    }
}

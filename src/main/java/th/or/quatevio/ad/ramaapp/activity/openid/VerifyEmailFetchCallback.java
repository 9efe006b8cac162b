/*
 * Continues the email step of VerifyEmailActivity once the server answers. On a true answer it
 * reloads the latest stored user into the activity and starts a profile refresh handled by
 * ProfileLoadCallback. It then updates the stored status with the request's email and the user id.
 * Finally it completes verification when a hospital number is on record, or sends a verification
 * email otherwise. Network and API errors dismiss the progress dialog and show their message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ProfileRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.EmailVerificationRequest;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Handles the email check result. A false response data only dismisses the progress dialog and shows the message.
 */
class VerifyEmailFetchCallback implements ResultCallback<ApiResponse<Boolean>> {
    final VerifyEmailActivity activity;
    final ProfileRequest request;

    VerifyEmailFetchCallback(VerifyEmailActivity activity, ProfileRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(ApiResponse<Boolean> result) {
        if (result.getResult()){
            final SettingRepository userRepository = new SettingRepository(activity);
            // activity.user must be set here because ProfileLoadCallback and the calls below read
            // it.
            activity.user = userRepository.getLatest();
            ApiRepository.getInstance().getProfile(
                    activity.user.getPersonalToken(),
                    new ProfileLoadCallback(VerifyEmailFetchCallback.this,
                            userRepository));
            userRepository.updateStatus(request.getEmail(), activity.user.getUserId());
            // This branch does not dismiss progressDialog itself.
            if (!TextUtils.isEmpty(activity.user.getHospitalNumber())) {
                activity.completeVerification();
            } else {
                // The verification email uses the email from the original request, not one read
                // from the stored user.
                EmailVerificationRequest emailVerificationRequest =
                        new EmailVerificationRequest();
                emailVerificationRequest.setEmail(request.getEmail());
                emailVerificationRequest.setPersonalToken(activity.user.getPersonalToken());
                VerifyEmailActivity.sendVerifyEmail(activity, emailVerificationRequest);
            }
        } else {
            activity.progressDialog.dismiss();
            AppUtils.showErrorDialog(activity, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }

    @Override
    public void onApiError(ApiResponse data) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, data.getMessage());
    }
}

/*
 * Handles the reply to a mobile verification request. On success it loads the latest stored user
 * and starts a profile refresh, which VerifySessionCallback writes back to storage. It then either
 * opens the profile detail screen after a one-second delay or starts the registration flow,
 * depending on activity.isVerified(). Failures and API errors dismiss the progress dialog and show
 * the error message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Context;

import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class VerifyMobileCallback implements ResultCallback<ApiResponse<VerificationStatus>> {
    final VerifyMobileActivity activity;

    VerifyMobileCallback(VerifyMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<VerificationStatus> result) {
        // The same repository instance is passed to VerifySessionCallback, which saves the
        // refreshed user through it.
        SettingRepository repository = new SettingRepository(activity);
        // The user must be loaded before getProfile, because VerifySessionCallback reads and
        // saves activity.user when the reply arrives.
        activity.user = repository.getLatest();
        ApiRepository.getInstance().getProfile(activity.user.getPersonalToken(), new VerifySessionCallback(this, repository));
        // The VerificationStatus result is never read. The branch depends on
        // activity.isVerified(), checked right after the profile request is sent and before its
        // reply.
        if (activity.isVerified()) {
            // A Handler built without a Looper uses the current thread's Looper, so the delayed
            // Runnable runs on that thread.
            android.os.Handler handler = new android.os.Handler();
            Runnable MyRun = () -> {
                activity.progressDialog.dismiss();
                AppUtils.openProfileDetail((Context) activity);
            };
            // Both the dismiss and the navigation wait 1000 ms, so the progress dialog stays up
            // for that second.
            handler.postDelayed(MyRun, 1000L);
        } else {

            // Unverified users enter the registration flow with the stored user JSON, with
            // MainActivity as the target class.
            activity.progressDialog.dismiss();
            try {
                // startWithUser is called with the stored user-info JSON, and MainActivity is the
                // target class.
                RegisterFlow.getInstance().startWithUser(activity, MainActivity.class, activity.user.getUserInfoJson());

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // A ClassNotFoundException from startWithUser is printed and shown to the user as
                // an error dialog.
                AppUtils.showErrorDialog(activity, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, response.getMessage());
    }
}

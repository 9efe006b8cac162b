/*
 * Checks an availability answer for a citizen id and hospital number before verification
 * continues. After the progress dialog closes, each unavailable case shows its own error message
 * and stops there. Only when both are available does it call the activity's processVerification
 * with the request stored at construction. API errors and failures show their message in a
 * BaseDialog tagged MSG_DIALOG.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.model3.AvailabilityStatus;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class NotCompleteAvailabilityCallback implements TimedResultCallback<AvailabilityStatus> {

    final RegisterNotCompleteActivity activity;
    final IdentityVerificationRequest request;

    NotCompleteAvailabilityCallback(RegisterNotCompleteActivity activity,
                                         IdentityVerificationRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(AvailabilityStatus result) {
        activity.progressHelper.dismiss();
        // Set in every branch below, so it is definitely assigned before the final check.
        boolean allAvailable;
        // Both-unavailable is tested first, because either single test below would also match it
        // and show a narrower message. For example, with both the citizen id and the hospital
        // number taken, the user sees warn_duplicate_hn_id, not warn_duplicate_hn.
        if (!result.isCitizenAvailable() && !result.isHospitalNoAvailable()) {
          AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error),
              activity.getString(R.string.warn_duplicate_hn_id));
            allAvailable = false;
        } else if (!result.isHospitalNoAvailable()) {
          AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error),
              activity.getString(R.string.warn_duplicate_hn));
            allAvailable = false;
        } else if (!result.isCitizenAvailable()) {
          AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error),
              activity.getString(R.string.warn_duplicate_citizenid));
            allAvailable = false;
        } else {
            allAvailable = true;
        }

        // processVerification receives the request captured at construction, not one re-read from the
        // form.
        if (allAvailable)
          activity.processVerification(request);
    }

    @Override
    public void onApiError(TimedApiResponse apiResult) {
        activity.progressHelper.dismiss();
        // Errors here use a BaseDialog with an OK button rather than the AppUtils error dialog.
        BaseDialog baseDialog = BaseDialog.newInstance();
        baseDialog.setTitleRes(R.string.title_error);
        baseDialog.setMessage(apiResult.getMessage());
        baseDialog.setPositiveButtonRes(R.string.text_ok);
        baseDialog.show(activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable throwable) {
        activity.progressHelper.dismiss();
        BaseDialog baseDialog = BaseDialog.newInstance();
        baseDialog.setTitleRes(R.string.title_error);
        baseDialog.setMessage(throwable.getMessage());
        baseDialog.setPositiveButtonRes(R.string.text_ok);
        baseDialog.show(activity, "MSG_DIALOG");
    }
}

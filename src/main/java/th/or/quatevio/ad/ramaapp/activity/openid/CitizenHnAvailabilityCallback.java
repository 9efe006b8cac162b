/*
 * Checks whether a citizen ID and a hospital number are both free for the register activity, then
 * either reports the conflict or moves on to laser-code verification. Every outcome first
 * dismisses the activity's presenter dialog, so the activity has to show that dialog before it
 * sends the request. On success the IDs are copied into the shared RegisterFlow registration
 * before VerifyLaserCodeActivity starts. API errors and failures only show an error dialog with
 * the server or exception message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model3.AvailabilityStatus;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Holds the IDs that were captured when the request was sent, so they are stored only after the
 * server confirms both are free.
 */
class CitizenHnAvailabilityCallback implements TimedResultCallback<AvailabilityStatus> {
    final String citizenId;
    final String hnId;
    final RegisterCitizenIdActivity activity;

    CitizenHnAvailabilityCallback(RegisterCitizenIdActivity activity, String hnId, String citizenId) {
        this.activity = activity;
        this.hnId = hnId;
        this.citizenId = citizenId;
    }

    @Override
    public void onSuccess(AvailabilityStatus status) {
        activity.presenter.dismiss();
        boolean proceed = true;
        // The case where both are taken is tested first, because the single-field branches below
        // would otherwise catch it and show only one warning. For example, citizen unavailable and
        // HN unavailable picks the combined message, not the HN-only one.
        if (!status.isCitizenAvailable() && !status.isHospitalNoAvailable()) {
            proceed = false;
            AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), activity.getString(R.string.warn_duplicate_hn_id));
        } else if (!status.isHospitalNoAvailable()) {
            proceed = false;
            AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), activity.getString(R.string.warn_duplicate_hn));
        } else if (!status.isCitizenAvailable()) {
            proceed = false;
            AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), activity.getString(R.string.warn_duplicate_citizenid));
        }
        // proceed stays true only when both the citizen ID and the hospital number are reported
        // available.
        if (proceed) {
            RegisterFlow.getInstance().getRegistration().setHnId(this.hnId);
            RegisterFlow.getInstance().getRegistration().setCitizenId(this.citizenId);
            Intent intent = new Intent(activity, VerifyLaserCodeActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        activity.presenter.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(response.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable t) {
        activity.presenter.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(t.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }
}

/*
 * Handles the result of a timed availability check for the hospital number and citizen ID during
 * registration. On success it either stops with an error dialog naming which value is already
 * taken, or builds a DeviceRegistration from the activity's registerRequest plus the hospital
 * number and passes it to submitRegistration. API errors and failures close the activity's session
 * progress and show the message in a BaseDialog. The owner's activity supplies the session, the
 * request data and the host for every dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.model3.AvailabilityStatus;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.DeviceRegistration;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class AvailabilityCheckCallback implements TimedResultCallback<AvailabilityStatus> {
    /**
     * Hospital number captured when the check started; it goes into the registration payload, not
     * any value read back from the status.
     */
    final String hnNumber;
    final RegisterRamaSubmitListener owner;

    AvailabilityCheckCallback(RegisterRamaSubmitListener owner, String hnNumber) {
        this.owner = owner;
        this.hnNumber = hnNumber;
    }

    @Override
    public void onSuccess(AvailabilityStatus status) {
        // Both-taken is tested first so it gets its own combined message; e.g. citizen ID taken
        // and hospital number free fails the first two tests and reaches only the third branch.
        // Each rejecting branch dismisses the session before showing its dialog.
        boolean canSubmit = true;
        if (!status.isCitizenAvailable() && !status.isHospitalNoAvailable()) {
            owner.activity.session.dismiss();
            AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error), owner.activity.getString(R.string.warn_duplicate_hn_id));
            canSubmit = false;
        } else if (!status.isHospitalNoAvailable()) {
            owner.activity.session.dismiss();
            AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error), owner.activity.getString(R.string.warn_duplicate_hn));
            canSubmit = false;
        } else if (!status.isCitizenAvailable()) {
            owner.activity.session.dismiss();
            AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error), owner.activity.getString(R.string.warn_duplicate_citizenid));
            canSubmit = false;
        }
        // The session is not dismissed on this path; it stays open while submitRegistration runs.
        if (canSubmit) {
            DeviceRegistration data = new DeviceRegistration();
            data.setUsername(owner.activity.registerRequest.getUsername());
            data.setPassword(owner.activity.registerRequest.getPassword());
            // Optional fields pass through nullToEmpty; username and password above are copied as
            // they are.
            data.setFirstName(AppUtils.nullToEmpty(owner.activity.registerRequest.getFirstName()));
            data.setLastName(AppUtils.nullToEmpty(owner.activity.registerRequest.getLastName()));
            data.setCitizenId(AppUtils.nullToEmpty(owner.activity.registerRequest.getCitizenId()));
            data.setEmail(AppUtils.nullToEmpty(owner.activity.registerRequest.getEmail()));
            data.setMobile(AppUtils.nullToEmpty(owner.activity.registerRequest.getMobile()));
            data.setBirthDate(AppUtils.nullToEmpty(owner.activity.registerRequest.getBirthDate()));
            data.setGender(AppUtils.nullToEmpty(owner.activity.registerRequest.getGender()));
            // The device token is the reg id stored in the AppPreferences singleton, and the
            // platform is the fixed code "2".
            data.setDeviceToken(AppPreferences.getInstance().getRegId());
            data.setPlatform("2");
            data.setHospitalNumber(hnNumber);
            owner.activity.submitRegistration(data);
        }
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        // Shows the server's message under the tag MSG_DIALOG; onFailure below does the same with
        // the throwable's message.
        owner.activity.session.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(response.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(owner.activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable t) {
        owner.activity.session.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(t.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(owner.activity, "MSG_DIALOG");
    }
}

/*
 * Finishes a SettingFragment settings update, where mode names the control that changed: 1 the
 * notification switch, 2 the alarm spinner, 3 the email switch. Every outcome dismisses
 * owner.userManager. A success with a non-null result in mode 1 calls genToken with the stored
 * switch state; other modes need nothing more. On an API error or a failure the message is shown
 * and the changed control is reset.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class UpdateCallback implements TimedResultCallback {
    final SettingFragment owner;
    final int mode;
    UpdateCallback(SettingFragment thisObj, int mode) {
        this.owner = thisObj;
        this.mode = mode;
    }
    @Override
    public void onSuccess(Object result) {
        handleResult((TimedApiResponse<PatientProfile>) result);
    }

    public void handleResult(TimedApiResponse<PatientProfile> response) {
        owner.userManager.dismiss();
        if (response.getResult() != null) {
            if (mode == 1)
                owner.genToken(owner.unusedFlag);
        }
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        owner.userManager.dismiss();
        AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error), response.getMessage());
        // Each branch clears ignoreEmailChange before moving the control, so a listener guarded by
        // that flag, such as NotificationToggleListener, skips the change instead of sending
        // another update. Switches are set to the negation of their stored flag and the spinner to
        // alarmIndex; any other mode leaves the controls alone.
        switch (mode) {
            case 1:
                owner.ignoreEmailChange = false;
                owner.notiSwitch.setChecked(!owner.unusedFlag);
                break;
            case 2:
                owner.ignoreEmailChange = false;
                owner.alarmSpinner.setSelection(owner.alarmIndex);
                break;
            case 3:
                owner.ignoreEmailChange = false;
                owner.emailSwitch.setChecked(!owner.emailChecked);
                break;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        owner.userManager.dismiss();
        AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error), t.getMessage());
        // Same reset as onApiError; only the message source differs, here the exception's message.
        switch (mode) {
            case 1:
                owner.ignoreEmailChange = false;
                owner.notiSwitch.setChecked(!owner.unusedFlag);
                break;
            case 2:
                owner.ignoreEmailChange = false;
                owner.alarmSpinner.setSelection(owner.alarmIndex);
                break;
            case 3:
                owner.ignoreEmailChange = false;
                owner.emailSwitch.setChecked(!owner.emailChecked);
                break;
        }
    }
}

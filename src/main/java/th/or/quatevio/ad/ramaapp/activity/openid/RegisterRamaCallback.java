/*
 * Completes the registration sent from RegisterRamaActivity. On an accepted response, it copies
 * the identity and contact fields of the DeviceRegistration into the activity's patient and sets
 * default notification settings. It then saves the patient through SettingRepository and opens
 * MainActivity as a new task with CLEAR_TOP. Rejected responses, API errors and failures dismiss
 * the session dialog and show an error.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.DeviceRegistration;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterRamaCallback implements TimedResultCallback {
    /**
     * The registration data kept from the submission: the patient fields come from here, not from
     * the response body.
     */
    final DeviceRegistration callback;
    final RegisterRamaActivity activity;

    RegisterRamaCallback(RegisterRamaActivity activity, DeviceRegistration callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw result is cast here, so a result that is not a TimedApiResponse throws
        // ClassCastException.
        handleRegisterResult((TimedApiResponse) result);
    }

    public void handleRegisterResult(TimedApiResponse<String> response) {
        this.activity.session.dismiss();
        // A response counts as accepted when it is null or its message code is 200 or 2001. For
        // example, code 500 shows the message as an error, while code 2001 saves the patient and
        // continues.
        if (response != null && response.getMessageCode() != 200 && response.getMessageCode() != 2001) {
            AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.title_error), response.getMessage());
        } else {
            Patient patient = this.activity.profile;
            patient.setHospitalNumber(this.callback.getHospitalNumber());
            patient.setCitizenId(this.callback.getCitizenId());
            patient.setInitial(this.callback.getInitial());
            patient.setFirstname(this.callback.getFirstName());
            patient.setLastname(this.callback.getLastName());
            // A missing e-mail is stored as an empty string through nullToEmpty, while the mobile
            // is stored as given.
            patient.setEmail(AppUtils.nullToEmpty(this.callback.getEmail()));
            patient.setMobile(this.callback.getMobile());
            // Fixed defaults for a new registration: status and notifications on, e-mail and SMS
            // flags off, warning day 1 and the melody.mp3 sound.
            patient.setStatus(1);
            patient.setIsNotification(1);
            patient.setIsEmail(0);
            patient.setIsSms(0);
            patient.setWarningDay(1);
            patient.setWarningSound("melody.mp3");
            new SettingRepository(this.activity).save(patient);
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        this.activity.session.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(t.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(this.activity, "MSG_DIALOG");
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        this.activity.session.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(response.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(this.activity, "MSG_DIALOG");
    }
}

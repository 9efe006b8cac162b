/*
 * Submits a password change from EditPasswordActivity when save is clicked. After hiding the
 * keyboard, it validates the current and new password through the activity and shows the loading
 * dialog. It then builds a ChangePasswordRequest from the personal token of the latest stored
 * patient, and SavePasswordCallback receives the result.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ChangePasswordRequest;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class EditPasswordSaveListener implements View.OnClickListener {
    final EditPasswordActivity activity;

    EditPasswordSaveListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        // The check receives the current and the new password text, and the request below only
        // goes out if it returns true.
        if (EditPasswordActivity.access$2800(activity, activity.currentPasswordField.getText().toString(), activity.newPasswordField.getText().toString())) {
            activity.loadingManager.showDialog(activity);
            Patient patient = new SettingRepository(activity).getLatest();
            // The request needs the stored patient's personal token, so nothing is sent when no
            // patient is stored.
            if (patient != null) {
                ChangePasswordRequest request = new ChangePasswordRequest(patient.getPersonalToken());
                // The password level is fixed at 1 for this request.
                request.setPasswordLevel(1);
                request.setOldPassword(activity.currentPasswordField.getText().toString());
                request.setNewPassword(activity.newPasswordField.getText().toString());
                ApiRepository.getInstance().changePassword(request, new SavePasswordCallback(this));
            }
        }
    }
}

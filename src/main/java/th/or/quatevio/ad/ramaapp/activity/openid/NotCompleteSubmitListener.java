/*
 * Submits the incomplete-registration form. After hiding the keyboard and passing the activity's
 * validation, it builds a verification request from the form and shows the progress dialog. It
 * then picks the next call from the RegisterFlow step. Step 0 always looks the record up. Step 1
 * fetches, looks up or verifies directly, depending on whether the citizen id matches the stored
 * one. Any other step verifies directly.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.TextUtils;
import android.view.View;

import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class NotCompleteSubmitListener implements View.OnClickListener {


     final RegisterNotCompleteActivity activity;

    NotCompleteSubmitListener(RegisterNotCompleteActivity activity){
        this.activity = activity;
    }

   @Override
    public void onClick(View v) {
       AppUtils.hideKeyboard(activity.getWindow(), activity);

        if (activity.validateInputs()) {
        IdentityVerificationRequest request = new IdentityVerificationRequest();
       request.setFirstName(activity.nameInput.getText().toString());
       request.setLastName(activity.lastNameInput.getText().toString());
        request.setCitizenId(activity.citizenIdInput.getText().toString());

        // Parent names are trimmed; the laser code and the other fields are sent as typed.
        if (activity.isVerifyParent) {
            request.setMotherFirstName(activity.motherNameInput.getText().toString().trim());
            request.setFatherFirstName(activity.fatherNameInput.getText().toString().trim());
        } else {
            request.setLaserCode(activity.laserCodeInput.getText().toString());
            // Buddhist-era year to Gregorian year
            int year = Integer.parseInt(activity.yearSpinner.getSelectedItem().toString()) - 543;
            // The date is a string concatenation of the Gregorian year, getMonthValueAt's value
            // for the month position and the padded day; for example, a year item of 2540
            // contributes 1997.
            request.setDateOfBirth(year +
                    AppUtils.getMonthValueAt(activity, activity.monthSpinner.getSelectedItemPosition()) +
                    AppUtils.padTwoDigits(activity.daySpinner.getSelectedItem().toString()));
        }

            activity.progressHelper.showDialog(activity);
            String citizenId = activity.citizenIdInput.getText().toString();
            String hospitalNo = activity.hnInput.getText().toString();
            if (RegisterFlow.getInstance().getStep() == 1){
                // equals is called on the stored citizen id, so at step 1 the registration must
                // already hold one.
                if (RegisterFlow.getInstance().getRegistration().getCitizenId().equals(citizenId)){

                    // With an empty citizen id or hospital number no fetch is made; the dialog is
                    // closed and verification runs directly.
                    if (TextUtils.isEmpty(citizenId) || TextUtils.isEmpty(hospitalNo)) {
                        activity.progressHelper.dismiss();
                        activity.processVerification(request);
                    }else{
                        activity.fetchRecord(citizenId, hospitalNo, request);
                    }
                } else {
                    activity.lookupRecord(citizenId, hospitalNo, request);
                }
            }else if (RegisterFlow.getInstance().getStep() == 0) {
                activity.lookupRecord(citizenId, hospitalNo, request);
            } else {
                // On the direct path, the loader shown above is hidden before processVerification.
                activity.progressHelper.dismiss();
                activity.processVerification(request);
            }

        }

    }
}

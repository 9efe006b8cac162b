/*
 * Submits the father and mother first names from VerifyParentActivity. It hides the keyboard, and
 * only when validateNames passes does it show the progress dialog. The request carries the
 * RegisterFlow registration's first name, last name and citizen id plus the trimmed parent names.
 * At step 1 it also carries the user's personal token and goes to verifyRegistrationCitizenIdV2
 * with VerifyParentVerifyCallback. Any other step sends it without a token to V1 with
 * VerifyParentRegisterCallback. Both callbacks reach the activity through this listener's field.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class VerifyParentClickListener implements View.OnClickListener {

    final VerifyParentActivity activity;

    VerifyParentClickListener(VerifyParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        if (activity.validateNames()) {
            activity.progressDialog.showDialog(activity);
            // Only step 1 takes this branch; any other value, for example 0 or 2, takes the V1
            // call.
            if(RegisterFlow.getInstance().getStep() == 1){
                IdentityVerificationRequest verify = new IdentityVerificationRequest();
                verify.setFirstName(RegisterFlow.getInstance().getRegistration().getFirstName());
                verify.setLastName(RegisterFlow.getInstance().getRegistration().getLastName());
                verify.setCitizenId(RegisterFlow.getInstance().getRegistration().getCitizenId());
                verify.setFatherFirstName(activity.fatherNameEditText.getText().toString().trim());
                verify.setMotherFirstName(activity.motherNameEditText.getText().toString().trim());
                verify.setPersonalToken(RegisterFlow.getInstance().getUser().getPersonalToken());
                ApiRepository.getInstance().verifyRegistrationCitizenIdV2(verify, new VerifyParentVerifyCallback(this));

            }else{
                IdentityVerificationRequest verify = new IdentityVerificationRequest();
                verify.setFirstName(RegisterFlow.getInstance().getRegistration().getFirstName());
                verify.setLastName(RegisterFlow.getInstance().getRegistration().getLastName());
                verify.setCitizenId(RegisterFlow.getInstance().getRegistration().getCitizenId());
                verify.setFatherFirstName(activity.fatherNameEditText.getText().toString().trim());
                verify.setMotherFirstName(activity.motherNameEditText.getText().toString().trim());
                ApiRepository.getInstance().verifyRegistrationCitizenIdV1(verify, new VerifyParentRegisterCallback(this));
            }
        }
    }
}

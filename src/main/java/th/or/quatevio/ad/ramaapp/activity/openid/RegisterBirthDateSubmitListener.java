/*
 * Submits the chosen birth date together with the identity details already stored in the
 * RegisterFlow registration. After hiding the keyboard and checking the date, it shows the
 * progress dialog and sends one of three requests based on the flow step. Step 1 sends
 * verifyCitizenIdV2, step 0 sends verifyCitizenIdV1, and any other step sends a laser-code
 * request. Each request gets its own callback, built with this listener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.PersonalInfoRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterBirthDateSubmitListener implements View.OnClickListener {

    final RegisterBirthDateActivity activity;

    RegisterBirthDateSubmitListener(RegisterBirthDateActivity activity){ this.activity = activity;}

   @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        // When the date check fails, nothing is sent and no progress dialog appears.
        if (activity.isBirthDateValid()) {
            // The dialog is shown once before branching, so it is visible during whichever request
            // is sent.
            activity.presenter.showDialog(activity);
            // Step 1 sends verifyCitizenIdV2. It is the only branch that attaches the user's
            // personal token.
            if(RegisterFlow.getInstance().getStep() == 1){
                IdentityVerificationRequest request = new IdentityVerificationRequest();
                // Buddhist-era year to Gregorian year
                int year = Integer.parseInt(activity.yearSpinner.getSelectedItem().toString()) - 543;

                // Names, laser code and citizen id come from the shared registration, not from
                // this screen; only the date is read from the spinners here.
                request.setFirstName(RegisterFlow.getInstance().getRegistration().getFirstName());
                request.setLastName(RegisterFlow.getInstance().getRegistration().getLastName());
                request.setLaserCode(RegisterFlow.getInstance().getRegistration().getLaserCode());
                request.setCitizenId(RegisterFlow.getInstance().getRegistration().getCitizenId());
                // For example, a year item of 2550 becomes 2007, and the date string is that year
                // followed by the month value and the padded day, concatenated as text.
                request.setDateOfBirth(year +
                        AppUtils.getMonthValueAt(activity, activity.monthSpinner.getSelectedItemPosition()) +
                        AppUtils.padTwoDigits(activity.daySpinner.getSelectedItem().toString()));
                request.setPersonalToken(RegisterFlow.getInstance().getUser().getPersonalToken());

                ApiRepository.getInstance().verifyCitizenIdV2(request,
                        new RegisterBirthDateCallback(this));
            }else if (RegisterFlow.getInstance().getStep() == 0) {
                IdentityVerificationRequest request = new IdentityVerificationRequest();
                // Step 0 builds the same fields as step 1 but adds no personal token, and sends
                // the request through the V1 verification.
                int year = Integer.parseInt(activity.yearSpinner.getSelectedItem().toString()) - 543;

                request.setFirstName(RegisterFlow.getInstance().getRegistration().getFirstName());
                request.setLastName(RegisterFlow.getInstance().getRegistration().getLastName());
                request.setLaserCode(RegisterFlow.getInstance().getRegistration().getLaserCode());
                request.setCitizenId(RegisterFlow.getInstance().getRegistration().getCitizenId());
                request.setDateOfBirth(year +
                        AppUtils.getMonthValueAt(activity, activity.monthSpinner.getSelectedItemPosition()) +
                        AppUtils.padTwoDigits(activity.daySpinner.getSelectedItem().toString()));

                ApiRepository.getInstance().verifyCitizenIdV1(request,
                        new RegisterCallback(this));
            } else {

                // The year is computed the same way in every branch, from the year spinner's
                // selected text.
                int year = Integer.parseInt(activity.yearSpinner.getSelectedItem().toString()) - 543;

                // Other steps use a PersonalInfoRequest instead, which also carries the
                // registration's password level.
                PersonalInfoRequest request = new PersonalInfoRequest();
                request.setFirstName(RegisterFlow.getInstance().getRegistration().getFirstName());
                request.setLastName(RegisterFlow.getInstance().getRegistration().getLastName());
                request.setCitizenId(RegisterFlow.getInstance().getRegistration().getCitizenId());
                request.setLaserCode(RegisterFlow.getInstance().getRegistration().getLaserCode());
                request.setDateOfBirth(year +
                        AppUtils.getMonthValueAt(activity, activity.monthSpinner.getSelectedItemPosition()) +
                        AppUtils.padTwoDigits(activity.daySpinner.getSelectedItem().toString()));
                request.setPasswordLevel(RegisterFlow.getInstance().getRegistration().getPasswordLevel());

                ApiRepository.getInstance().requestLaserCode(request,
                        new ChangePassLaserCallback(RegisterBirthDateSubmitListener.this));
            }
        }
    }
}

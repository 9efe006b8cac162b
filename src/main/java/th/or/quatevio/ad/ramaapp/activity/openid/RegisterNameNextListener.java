/*
 * Moves registration from the name step to the citizen-ID step once the activity's inputs pass
 * validation.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterNameNextListener implements View.OnClickListener {
    final RegisterNameActivity activity;

    RegisterNameNextListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when validation fails.
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        // Nothing is stored and no screen opens when validateInputs returns false.
        if (activity.validateInputs()) {
            // The names are trimmed and stored in the RegisterFlow singleton's registration before
            // RegisterCitizenIdActivity starts. The prefix is the spinner's current item text.
            RegisterFlow.getInstance().getRegistration().setFirstName(activity.nameInput.getText().toString().trim());
            RegisterFlow.getInstance().getRegistration().setMiddleName(activity.midNameInput.getText().toString().trim());
            RegisterFlow.getInstance().getRegistration().setLastName(activity.lastNameInput.getText().toString().trim());
            RegisterFlow.getInstance().getRegistration().setPrefix(activity.prefixSpinner.getSelectedItem().toString());

            Intent intent = new Intent(activity, RegisterCitizenIdActivity.class);
            activity.startActivity(intent);
        }
    }
}

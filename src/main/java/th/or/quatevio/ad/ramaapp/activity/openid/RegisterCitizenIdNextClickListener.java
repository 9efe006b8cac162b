/*
 * Handles the next button on the citizen ID screen: after hiding the keyboard and validating both
 * inputs, it shows the progress dialog and picks a route by RegisterFlow's step. At step 1 an
 * unchanged citizen ID goes straight on to verification and a changed one is checked again; step 0
 * always checks availability; any other step stores the ID and opens laser-code verification.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterCitizenIdNextClickListener implements View.OnClickListener {
    final RegisterCitizenIdActivity activity;

    RegisterCitizenIdNextClickListener(RegisterCitizenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        Intent intent;
        final String citizenId = activity.citizenIdInput.getText().toString();
        final String hnNumber = activity.hnInput.getText().toString();
        if (activity.validateAll(citizenId, hnNumber)) {
            activity.presenter.showDialog(activity);
            if (RegisterFlow.getInstance().getStep() == 1) {
                // Compares with the ID saved earlier, so getCitizenId() must be non-null at step
                // 1. E.g. saved "A" and typed "A" verifies directly, while typed "B" checks
                // availability again.
                if (RegisterFlow.getInstance().getRegistration().getCitizenId().equals(citizenId)) {
                    if (TextUtils.isEmpty(citizenId) || TextUtils.isEmpty(hnNumber)) {
                        activity.presenter.dismiss();
                        RegisterFlow.getInstance().getRegistration().setCitizenId(citizenId);
                        RegisterFlow.getInstance().getRegistration().setInitial(hnNumber);
                        intent = new Intent(activity, VerifyLaserCodeActivity.class);
                        activity.startActivity(intent);
                        return;
                    }
                    activity.verifyCitizenHn(citizenId, hnNumber);
                } else {
                    activity.checkCitizenIdAvailable(citizenId, hnNumber);
                }
            } else if (RegisterFlow.getInstance().getStep() == 0) {
                activity.checkCitizenIdAvailable(citizenId, hnNumber);
            } else {
                // Other steps store only the citizen ID; the hospital number is not written to the
                // registration.
                activity.presenter.dismiss();
                RegisterFlow.getInstance().getRegistration().setCitizenId(citizenId);
                intent = new Intent(activity, VerifyLaserCodeActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}

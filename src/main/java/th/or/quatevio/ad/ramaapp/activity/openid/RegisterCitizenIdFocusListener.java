/*
 * When the citizen ID field loses focus and its text validates while RegisterFlow is at step 0,
 * shows the progress bar, disables the next button and asks ApiRepository whether the ID already
 * exists.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;

class RegisterCitizenIdFocusListener implements View.OnFocusChangeListener {
    final RegisterCitizenIdActivity activity;

    RegisterCitizenIdFocusListener(RegisterCitizenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            final String citizenId = activity.citizenIdInput.getText().toString();
            if (activity.validateCitizenId(citizenId, null)
                    && RegisterFlow.getInstance().getStep() == 0) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.nextButton.setEnabled(false);
                // This method neither re-enables the button nor hides the progress bar; the reply
                // goes to a DuplicateCheckCallback that receives this listener and the ID.
                ApiRepository.getInstance().checkCitizenId(citizenId, new DuplicateCheckCallback(this, citizenId));
            }
        }
    }
}

/*
 * When the citizen ID input loses focus, passes its current text to the activity's
 * validateCitizenId with a null second argument. Gaining focus does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterNotCompleteFocusListener implements View.OnFocusChangeListener {
    final RegisterNotCompleteActivity activity;

    RegisterNotCompleteFocusListener(RegisterNotCompleteActivity registerNotCompleteActivity) {
        activity = registerNotCompleteActivity;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        if(!focus) {
            String citizenId = activity.citizenIdInput.getText().toString();
            activity.validateCitizenId(citizenId, null);
        }
    }
}

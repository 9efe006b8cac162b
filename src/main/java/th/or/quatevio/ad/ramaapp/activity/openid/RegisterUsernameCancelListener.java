/*
 * Closes RegisterUsernameActivity when the cancel view is clicked, only by finishing it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterUsernameCancelListener implements View.OnClickListener {
    final RegisterUsernameActivity activity;

    RegisterUsernameCancelListener(RegisterUsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

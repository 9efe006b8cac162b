/*
 * Sends the user from the registration name screen back to login through AppUtils.restartToLogin,
 * passing null as its second argument.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterNameHelpClickListener implements View.OnClickListener {

    final RegisterNameActivity activity;

    RegisterNameHelpClickListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.restartToLogin(activity, null);
    }
}

/*
 * Click listener that only forwards to ForgetPasswordActivity.showContactMenu; the menu and its
 * handling are in that activity.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ForgetPasswordSubmitClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordSubmitClickListener(ForgetPasswordActivity forgetPasswordActivity) {
        activity = forgetPasswordActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showContactMenu();
    }
}

/*
 * Click listener that only delegates to showCancelDialog, so the dialog's content and buttons are
 * defined in ForgetPasswordActivity.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ForgetPasswordNextClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordNextClickListener(ForgetPasswordActivity forgetPasswordActivity) {
        activity = forgetPasswordActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showCancelDialog();
    }
}

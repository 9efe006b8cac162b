/*
 * Click handler that opens the contact menu of ForgetPasswordActivity; it ignores which view was
 * clicked.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ForgetPasswordRefreshListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordRefreshListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showContactMenu();
    }
}

/*
 * Click handler that simply finishes ForgetPasswordActivity; the clicked view is ignored.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ForgetPasswordBackListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordBackListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

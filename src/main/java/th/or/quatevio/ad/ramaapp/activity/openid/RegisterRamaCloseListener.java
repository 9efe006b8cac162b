/*
 * Click handler that finishes RegisterRamaActivity, closing the registration screen with no other
 * work.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterRamaCloseListener implements View.OnClickListener {
    final RegisterRamaActivity activity;

    RegisterRamaCloseListener(RegisterRamaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

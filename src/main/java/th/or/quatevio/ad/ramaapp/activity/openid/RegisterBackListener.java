/*
 * Click handler that just finishes RegisterNotCompleteActivity, ignoring which view was clicked.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterBackListener implements View.OnClickListener {
    final RegisterNotCompleteActivity activity;

    RegisterBackListener(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

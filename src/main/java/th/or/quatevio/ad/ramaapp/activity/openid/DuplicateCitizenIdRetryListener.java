/*
 * Click handler that delegates to the duplicate-id screen's clearNotificationsAndGoHome; it keeps
 * no state beyond that activity reference.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class DuplicateCitizenIdRetryListener implements View.OnClickListener {

    final DuplicateCitizenIdActivity activity;

    DuplicateCitizenIdRetryListener(DuplicateCitizenIdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearNotificationsAndGoHome();
    }
}

/*
 * Click handler that only opens the contact menu of ChangePassByMoblieActivity; the clicked view
 * is not inspected.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class ChangePassRefreshListener implements View.OnClickListener {
    final ChangePassByMoblieActivity activity;

    ChangePassRefreshListener(ChangePassByMoblieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showContactMenu();
    }
}

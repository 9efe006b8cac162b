/*
 * Closes VerifyParentActivity with finish when the bound view is clicked, returning to the screen
 * beneath it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class VerifyParentCloseListener implements View.OnClickListener {

    final VerifyParentActivity activity;

    VerifyParentCloseListener(VerifyParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

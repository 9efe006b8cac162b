/*
 * Ends RegisterContactActivity by calling finish when the attached view is clicked.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class RegisterContactCloseListener implements View.OnClickListener {

    final RegisterContactActivity activity;

    RegisterContactCloseListener(RegisterContactActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Click handler that closes the password-editing screen by finishing its EditPasswordActivity,
 * with no other work.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class EditPasswordCloseListener implements View.OnClickListener {
    final EditPasswordActivity activity;

    EditPasswordCloseListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Opens RegisterNameActivity from the commitment screen. CLEAR_TOP returns to an existing instance
 * in the task by removing the activities above it, and this activity is not finished here.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNameActivity;

class OpenRegisterNameClickListener implements View.OnClickListener {

    final CommitmentOpenIdActivity activity;

    OpenRegisterNameClickListener(CommitmentOpenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterNameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}

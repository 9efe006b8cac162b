/*
 * Click handler that returns from the incomplete-registration screen to the main screen.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.MainActivity;

class NotCompleteHomeClickListener implements View.OnClickListener {

    final RegisterNotCompleteActivity activity;

    NotCompleteHomeClickListener(RegisterNotCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing main activity in the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

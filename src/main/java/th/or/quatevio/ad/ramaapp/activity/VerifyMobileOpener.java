/*
 * Click handler that opens VerifyMobileActivity with From_UserStatus set to true.
 * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance instead of stacking
 * another copy.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.openid.VerifyMobileActivity;

class VerifyMobileOpener implements View.OnClickListener {
    final UserStatusActivity activity;

    VerifyMobileOpener(UserStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VerifyMobileActivity.class);
        intent.putExtra("From_UserStatus",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}

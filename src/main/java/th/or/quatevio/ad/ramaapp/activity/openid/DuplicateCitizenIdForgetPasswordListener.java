/*
 * Click handler that opens the forgot-password screen, passing the duplicate screen's citizen id
 * under the key citizenId, the same key the duplicate screen itself was started with.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.view.View;

class DuplicateCitizenIdForgetPasswordListener implements View.OnClickListener {

    final DuplicateCitizenIdActivity activity;

    DuplicateCitizenIdForgetPasswordListener(DuplicateCitizenIdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra("citizenId", activity.citizenId);
        activity.startActivity(intent);
    }
}

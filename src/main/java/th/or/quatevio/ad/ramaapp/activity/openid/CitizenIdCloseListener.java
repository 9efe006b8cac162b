/*
 * Click handler that closes the citizen-id registration screen by finishing the activity passed in
 * at construction.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class CitizenIdCloseListener implements View.OnClickListener {

    final RegisterCitizenIdActivity activity;

    CitizenIdCloseListener(RegisterCitizenIdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

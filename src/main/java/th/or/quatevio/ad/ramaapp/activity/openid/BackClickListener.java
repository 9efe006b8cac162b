/*
 * Finishes the laser-code password screen when its toolbar navigation icon is pressed, returning
 * to the previous screen.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ChangePassByLaserCodeActivity activity;

    BackClickListener(ChangePassByLaserCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

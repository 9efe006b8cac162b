/*
 * Click handler that closes the birth-date registration screen by finishing the activity it was
 * constructed with.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class BirthDateCancelListener implements View.OnClickListener {

    final RegisterBirthDateActivity activity;

    BirthDateCancelListener(RegisterBirthDateActivity activity){
        this.activity = activity;
    }

   @Override
    public void onClick(View v) {
       activity.finish();
    }
}

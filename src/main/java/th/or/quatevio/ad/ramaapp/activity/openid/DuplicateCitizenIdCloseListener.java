package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

/**
 * Close button; it finishes the duplicate citizen ID screen and does nothing else.
 */
class DuplicateCitizenIdCloseListener implements View.OnClickListener {

    final DuplicateCitizenIdActivity activity;

    DuplicateCitizenIdCloseListener(DuplicateCitizenIdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

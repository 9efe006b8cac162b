/*
 * Click handler that finishes the HelpActivity it was given, so any view it is attached to closes
 * that screen.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class HelpFinishListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpFinishListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

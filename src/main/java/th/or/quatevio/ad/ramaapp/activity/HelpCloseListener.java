/*
 * Closes the help screen on click and, when it was opened as the start page, resets MainActivity's
 * static current menu to 0 and then launches MainActivity.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.view.View;

class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        if (activity.isStartPage) {
            Intent intent;
            intent = new Intent(activity, MainActivity.class);
            MainActivity.currentMenu = 0;
            activity.startActivity(intent);
        }
    }
}

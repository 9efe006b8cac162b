/*
 * Close button handler that stops the player if one exists, saves the sound setting and only then
 * finishes the activity.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class SoundDetailCloseListener implements View.OnClickListener {

    final SoundDetailActivity activity;

    SoundDetailCloseListener(SoundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.player != null) {
            activity.player.stop();
        }

        activity.saveSoundSetting();

        activity.finish();
    }
}

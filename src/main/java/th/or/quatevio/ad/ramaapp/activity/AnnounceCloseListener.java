/*
 * Click listener that finishes the AnnounceDetailActivity passed to its constructor, so any view
 * it is set on closes that screen.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class AnnounceCloseListener implements View.OnClickListener {
    final AnnounceDetailActivity announceDetailActivity;
    AnnounceCloseListener(AnnounceDetailActivity announceDetailActivity) {
        this.announceDetailActivity = announceDetailActivity;
    }

    @Override
    public void onClick(View view) {
        announceDetailActivity.finish();
    }
}

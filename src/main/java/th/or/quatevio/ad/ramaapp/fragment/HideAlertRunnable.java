/*
 * Slides the news alert card up by its own measured height over 500 ms and hides it;
 * NewsFragment.showAlert posts it 4000 ms after the alert is requested.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;

class HideAlertRunnable implements Runnable {
    private final NewsFragment fragment;

    HideAlertRunnable(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        float fromTop = 0;
        // A card measured at 120 px ends the slide at -120, fully above its resting place.
        float toTop = 0 - fragment.alertCard.getMeasuredHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromTop, toTop);
        animation.setDuration(500);
        fragment.alertCard.setAnimation(animation);
        fragment.alertCard.setVisibility(View.GONE);
    }
}

/*
 * Slides the news alert card down into view from above over 500 ms; NewsFragment.showAlert posts
 * it 1000 ms after the alert is requested.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;

class ShowAlertRunnable implements Runnable {
    private final NewsFragment fragment;
    ShowAlertRunnable(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Starting at minus the measured height puts the card fully above its place: a 120 px card
        // moves from -120 to 0.
        float fromTop = 0 - fragment.alertCard.getMeasuredHeight();
        float toTop = 0;
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromTop, toTop);
        animation.setDuration(500);
        fragment.alertCard.setAnimation(animation);
        fragment.alertCard.setVisibility(View.VISIBLE);
    }
}

/*
 * Slides the fragment's alert card down into view over 500 ms from one card height above, then
 * makes it visible.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;

class AlertShowRunnable implements Runnable {

    final AppointmentListFragment fragment;

    AlertShowRunnable(AppointmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The height is measured when the runnable runs, so a card with a measured height of zero
        // does not visibly slide.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0 - fragment.alertCard.getMeasuredHeight(), 0);
        animate.setDuration(500);
        fragment.alertCard.setAnimation(animate);
        fragment.alertCard.setVisibility(View.VISIBLE);
    }

}

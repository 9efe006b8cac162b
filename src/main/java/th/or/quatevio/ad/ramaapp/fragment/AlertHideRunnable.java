/*
 * Slides the fragment's alert card upward out of view over 500 ms, then sets it to GONE.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;

class AlertHideRunnable implements Runnable {

    final AppointmentListFragment fragment;

    AlertHideRunnable(AppointmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TranslateAnimation animate;
        // The slide ends one card height above the start, e.g. a 120 px card finishes at y = -120.
        animate = new TranslateAnimation(0, 0, 0, 0 - fragment.alertCard.getMeasuredHeight());
        animate.setDuration(500);
        fragment.alertCard.setAnimation(animate);
        fragment.alertCard.setVisibility(View.GONE);
    }

}

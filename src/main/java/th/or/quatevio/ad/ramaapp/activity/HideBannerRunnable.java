/*
 * Slides ChatActivity's alert card up by its own measured height over 500 ms, then sets it to
 * GONE. If the card has not been measured, the height is 0 and it disappears without moving.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * ทำ Animation ให้ Banner เลื่อนขึ้น
 */
class HideBannerRunnable implements Runnable {
    final ChatActivity activity;

    HideBannerRunnable(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0 - activity.alertCard.getMeasuredHeight());
        animation.setDuration(500);
        activity.alertCard.setAnimation(animation);
        activity.alertCard.setVisibility(View.GONE);
    }
}

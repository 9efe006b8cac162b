/*
 * Slides ChatActivity's alert card down from one measured height above its place to its place over
 * 500 ms, and makes it visible. If the card has not been measured, the height is 0 and it appears
 * without sliding.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * ทำ Animation ให้ Banner เลื่อนลง
 */
class ShowBannerRunnable implements Runnable {
    final ChatActivity activity;

    ShowBannerRunnable(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0 - activity.alertCard.getMeasuredHeight(), 0);

        animation.setDuration(500);
        activity.alertCard.setAnimation(animation);
        activity.alertCard.setVisibility(View.VISIBLE);
    }
}

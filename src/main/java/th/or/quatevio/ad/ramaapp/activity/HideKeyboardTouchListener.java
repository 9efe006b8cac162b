/*
 * Hides the soft keyboard whenever the attached view in ChatActivity is touched. Returning false
 * lets the touch still reach the view's own handling, such as scrolling or clicks.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.MotionEvent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Listener เมื่อ ผู้ใข้พิมพ์เสร็จ และคลิ๊กที่หน้าจอ
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    HideKeyboardTouchListener(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        return false;
    }
}

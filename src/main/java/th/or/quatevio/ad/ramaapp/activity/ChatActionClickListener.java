/*
 * Opens ChatActivity's attach menu when the attach action is clicked, calling back into the
 * activity it was built with.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

/**
 * Listener ของ Popup menu เพิ่มไฟล์ข้อความ
 */
class ChatActionClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatActionClickListener(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAttachMenu();
    }
}

/*
 * Handles taps on messages in ChatActivity's expandable list. A message whose status equals
 * SendState.Failure is stored as the activity's last message, and the resend menu opens.
 * Otherwise, a message of type 11 opens ChatViewImageActivity with its message id as the
 * "MessageID" extra. Returning false leaves the list's default click handling in place.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.util.SendState;

/**
 * Listener เมื่อมีการคลิ๊กข้อความ ทั้ง ดูภาพ หรือ ส่งแชทซ้ำ
 */
class ChatChildClickListener implements ExpandableListView.OnChildClickListener {
    final ChatActivity activity;

    ChatChildClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        ChatMessage message = (ChatMessage) activity.adapter.getChild(groupPosition, childPosition);
        String mesageId = message.getMessageId();
        int type = message.getType();

        String status = message.getStatus();

        // The status must be non-null, since equals is called on it. It is compared as text with
        // the enum's toString value.
        if (status.equals(SendState.Failure.toString())) {
            // send chat again

            activity.lastMessage = message;
            // lastMessage is set before the menu opens, so the tapped message is on the activity
            // when a menu choice is made.
            activity.showResendMenu();
        } else {
            // show picture only
            if (type == 11) {
                Intent intent = new Intent(activity, ChatViewImageActivity.class);
                intent.putExtra("MessageID", mesageId);
                activity.startActivity(intent);
            }
        }

        return false;
    }
}

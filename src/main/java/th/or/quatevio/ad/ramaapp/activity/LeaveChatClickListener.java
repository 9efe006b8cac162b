/*
 * Leave button handler that calls finishChat on the chat activity before closing it with finish.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class LeaveChatClickListener implements View.OnClickListener {

    final ChatActivity chatActivity;

    LeaveChatClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        chatActivity.finishChat();
        chatActivity.finish();
    }
}

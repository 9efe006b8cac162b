/*
 * Requests earlier chat history when the user pulls to refresh in ChatActivity. If the socket
 * state is not OPEN, an alert is shown instead. Otherwise, when messages exist, a binary request
 * of kind 40 is built from the first message's id, a new random UUID reference and the chat room
 * id. That request is posted on the main-thread bus as a BinaryPayload. With an empty or null
 * message list, nothing is sent. The refresh spinner is turned off in every case.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.neovisionaries.ws.client.WebSocketState;

import java.util.UUID;

import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/**
 * Listenerดึงข้อมูลประวัติแชทเพิ่ม
 */
class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChatActivity activity;

    ChatRefreshListener(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!RamaSocketClientService.getState().equals(WebSocketState.OPEN)) {
            activity.showAlert();
        } else {
            if (activity.messages != null && activity.messages.size() > 0) {
                // The first message in the list is the anchor the history request is built from.
                ChatMessage chatMessage = activity.messages.get(0);
                String messageId = chatMessage.getMessageId();
                String messageRef = UUID.randomUUID().toString();

                byte[] data = activity.chatUtil.buildMessageBytes(40, messageId, messageRef, activity.chatRoomId);
                MainThreadBus.getInstance().post(new BinaryPayload(data));
            }
        }

        activity.swipeRefresh.setRefreshing(false);
    }
}

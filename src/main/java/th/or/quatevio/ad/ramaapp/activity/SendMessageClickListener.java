/*
 * Sends the typed chat text when the send button is clicked. It builds a local ChatMessage marked
 * as self with a fresh UUID, sets its status from the socket state, and inserts it into the
 * activity. It then posts the encoded bytes on the main-thread bus and clears the input. The
 * message is shown and posted whether or not the socket is open; only its status and the alert
 * differ.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.text.TextUtils;
import android.view.View;

import com.neovisionaries.ws.client.WebSocketState;

import java.util.UUID;

import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model2.DataItem;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.util.SendState;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

class SendMessageClickListener implements View.OnClickListener {

    final ChatActivity activity;

    SendMessageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empty input does nothing, while whitespace-only text is not empty and is sent.
        if (!TextUtils.isEmpty(activity.inputMessage.getText())) {
            // The same UUID goes into both the local message and the payload, which links the two.
            String uuid = UUID.randomUUID().toString();
            ChatMessage inputMessage = new ChatMessage();
            inputMessage.setFromName(activity.userId);
            inputMessage.setMessageDao(new DataItem(activity.inputMessage.getText().toString()));
            inputMessage.setSelf(true);
            inputMessage.setTimestamp(System.currentTimeMillis());
            // Type 10 is used here and again in buildMessageBytes, so the two values must stay in
            // step.
            inputMessage.setType(10);
            inputMessage.setUuid(uuid);
            inputMessage.setMessageId("");
            inputMessage.setConversation(activity.chatRoomId);

            if (RamaSocketClientService.getState().equals(WebSocketState.OPEN)) {
                inputMessage.setStatus(SendState.Sending.toString());
            } else {
                inputMessage.setStatus(SendState.Failure.toString());
                activity.showAlert();
            }

            activity.upsertMessage(inputMessage);
            BinaryPayload payload = new BinaryPayload(activity.chatUtil.buildMessageBytes(10, activity.inputMessage.getText().toString(), uuid, activity.chatRoomId));
            MainThreadBus.getInstance().post(payload);
            // Clearing comes last because the payload step reads the text again.
            activity.inputMessage.setText("");
        }
    }
}

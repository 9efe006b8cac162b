/*
 * Handles the resend item of ChatActivity's message dialog. It takes the activity's lastMessage
 * and marks it Sending if the socket is open, or Failure with showAlert otherwise. It then
 * rebuilds the message bytes with chatUtil and posts them as a BinaryPayload on MainThreadBus.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;

import com.neovisionaries.ws.client.WebSocketState;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.util.SendState;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

class ResendMessageDialogListener implements DialogInterface.OnClickListener {

    final ChatActivity chatActivity;

    ResendMessageDialogListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int menuId) {
        switch (menuId) {
            case R.id.menuResend:
                // Clearing lastMessage at the end makes a second tap do nothing until the activity
                // sets another message.
                if (chatActivity.lastMessage != null) {
                    int messageType = chatActivity.lastMessage.getType();
                    String sessionId = chatActivity.lastMessage.getUuid();
                    byte[] binary = null;
                    // The state is read from RamaSocketClientService; the bytes are still built
                    // and posted when it is not open.
                    if (RamaSocketClientService.getState().equals(WebSocketState.OPEN)) {
                        chatActivity.lastMessage.setStatus(SendState.Sending.toString());
                    } else {
                        chatActivity.lastMessage.setStatus(SendState.Failure.toString());
                        chatActivity.showAlert();
                    }

                    // type 11 is sent serialized as JSON, type 10 as its plain text
                    if (messageType == 11) {
                        String content = ApiClient.createGson().toJson(chatActivity.lastMessage.getMessageDao());
                        binary = chatActivity.chatUtil.buildMessageBytes(11, content, sessionId, chatActivity.chatRoomId);
                    } else if (messageType == 10) {
                        binary = chatActivity.chatUtil.buildMessageBytes(10, chatActivity.lastMessage.getMessageDao().getData(), sessionId, chatActivity.chatRoomId);
                    }
                    // The message with its new status is passed to upsertMessage before the
                    // payload is posted.
                    chatActivity.upsertMessage(chatActivity.lastMessage);
                    // For a type other than 10 or 11, binary is still null here and is posted as
                    // is.
                    MainThreadBus.getInstance().post(new BinaryPayload(binary));
                    chatActivity.lastMessage = null;
                }
                break;
            default:
                break;
        }
    }
}

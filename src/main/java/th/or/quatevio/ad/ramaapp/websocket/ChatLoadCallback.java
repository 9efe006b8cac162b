/*
 * Receives the result of the appointment lookup that parseMessage starts for type 14 frames. On
 * success it converts the returned AppointmentItem to a Room Appointment. It then fills the
 * PhotoDetail that parseMessage handed in with appointment fields and the InboxMessage text. That
 * text is wrapped in a single type 10 ChatMessage and the result is posted on MainThreadBus.
 * Failures and API errors post nothing.
 */
package th.or.quatevio.ad.ramaapp.websocket;

import java.util.ArrayList;
import java.util.List;

import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.model3.InboxMessage;
import th.or.quatevio.ad.ramaapp.model2.DataItem;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.util.SendState;

class ChatLoadCallback implements TimedResultCallback {
    final InboxMessage app;

    /**
     * parseMessage passes fromName as senderName, the protobuf uuid as senderImage and the
     * conversation id as messageId. onChatLoaded stores them as uuid, messageId and conversation,
     * the same layout parseMessage uses for type 10 frames.
     */
    ChatLoadCallback(RamaSocketClientService service, PhotoDetail message, InboxMessage app, String senderId, String ownId, long timestamp, String senderName, String senderImage, String messageId) {
        this.service = service;
        this.message = message;
        this.app = app;
        this.senderId = senderId;
        this.ownId = ownId;
        this.timestamp = timestamp;
        this.senderName = senderName;
        this.senderImage = senderImage;
        this.messageId = messageId;
    }


    final String senderId;
    final PhotoDetail message;
    final String ownId;
    final long timestamp;
    final String senderName;
    final String senderImage;
    final String messageId;
    final RamaSocketClientService service;

    @Override
    public void onFailure(Throwable err) {

    }

    @Override
    public void onApiError(TimedApiResponse ret) {
    }

    @Override
    public void onSuccess(Object ret) {
        // The cast assumes the lookup delivers a TimedApiResponse of AppointmentItem; the type is
        // not checked first.
        onChatLoaded((TimedApiResponse<AppointmentItem>) ret);
    }

    public void onChatLoaded(TimedApiResponse<AppointmentItem> ret) {
        Appointment appointment = ret.getResult().toRoomEntity();
        if (appointment != null) {
            // An appointment with status 7 ends here without posting anything.
            if (appointment.getStatus() == 7) return;
            // PhotoDetail fields are used as carriers. Title holds the appointment id, date the
            // message text, subtitle the appointment date, thumbnail url and author the app date
            // and time, and index the status.
            message.setTitle(appointment.getAppointmentId());
            message.setDate(app.getMessage());
            message.setSubtitle(appointment.getAppointmentDate());
            message.setThumbnailUrl(appointment.getAppDate());
            message.setAuthor(appointment.getAppTime());
            message.setIndex(appointment.getStatus());
            message.setTag("chat");
            message.setCategory(appointment.getClinic().getClinicName());
            boolean self = false;
            String name = senderId;
            // Any sender other than ownId is labelled "Clinic". When parseMessage is the caller
            // this covers every message, because its case 14 only runs for senders other than the
            // user.
            if (senderId.equals(ownId)) self = true;
            else name = "Clinic";

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setFromName(name);
            chatMessage.setMessageDao(new DataItem(app.getMessage()));
            chatMessage.setSelf(self);
            chatMessage.setTimestamp(timestamp);
            // Posted as a text message (type 10), whatever kind of frame triggered the lookup.
            chatMessage.setType(10);
            chatMessage.setUuid(senderName);
            chatMessage.setMessageId(senderImage);
            chatMessage.setConversation(messageId);
            chatMessage.setStatus(SendState.Sent.toString());
            List<ChatMessage> ms = new ArrayList<>();
            ms.add(chatMessage);
            message.setPhotos(ms);
            MainThreadBus.getInstance().post(message);
        }
    }
}

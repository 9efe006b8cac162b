/*
 * Android foreground service that keeps one chat WebSocket open and turns incoming protobuf frames
 * into bus events for the UI. Bus events carrying a token, a byte payload or nothing, along with
 * onCreate and onDestroy, become numbered Messages for MessageHandler on a dedicated
 * HandlerThread. Message 1 connects and starts the ping timer, 2 sends bytes, 3 disconnects and
 * stops the service, and 4 quits the looper. SocketListener feeds binary frames to parseMessage
 * and writes the static state that the connect requests check. parseMessage finds the appointment
 * for the conversation, keeps its badge in the repository and posts PhotoDetail or ChatMessage
 * objects on MainThreadBus, notifying when the app is in the background.
 */
package th.or.quatevio.ad.ramaapp.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Subscribe;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.localnotificationservice.NotificationHelper;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.model3.DataEntry;
import th.or.quatevio.ad.ramaapp.model3.InboxMessage;
import th.or.quatevio.ad.ramaapp.model2.Blank;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model2.DataItem;
import th.or.quatevio.ad.ramaapp.model2.Label;
import th.or.quatevio.ad.ramaapp.proto.message.ProtoMessage;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.ChatStorage;
import th.or.quatevio.ad.ramaapp.util.SendState;

public class RamaSocketClientService extends Service {
    /**
     * Static and written only by SocketListener.onStateChanged. handleConnectBus, onCreate and
     * PingTask treat CLOSED as the cue to connect; the initial CLOSED lets the first onCreate
     * connect.
     */
    public static WebSocketState state = WebSocketState.CLOSED;
    /**
     * Package-private so PingTask can ping it; each connect with a non-null token replaces it.
     */
    WebSocket socket;
    private final String TAG = "PingMediWebSocket";
    private Handler handler;
    private Looper looper;
    /**
     * Last non-null token given to connect; sendPayload reconnects with it when the socket is not
     * open.
     */
    private String token;

    /**
     * Null until the first message 1 creates it; disconnect nulls it so a later message 1
     * schedules a fresh timer.
     */
    private Timer pingTimer;


    public RamaSocketClientService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is driven by the bus events below.
        return null;
    }

    /**
     * Queues message 1 with the Label's text as the token, but only while state is CLOSED, so a
     * request made while connecting or open is dropped.
     */
    @Subscribe
    public void handleConnectBus(Label bus) {
        if (state.equals(WebSocketState.CLOSED)) {
            Message m = Message.obtain();
            m.what = 1;
            Bundle b = new Bundle();
            b.putString("Token", bus.getText());
            m.setData(b);
            handler.sendMessage(m);

        }

    }

    /**
     * Moves the bytes into a Bundle so the send runs on the handler thread; whether to send or
     * reconnect is decided in sendPayload.
     */
    @Subscribe
    public void handleSendMessageBus(BinaryPayload bus) {
        Message m = Message.obtain();
        m.what = 2;
        Bundle b = new Bundle();
        b.putByteArray("Payload", bus.getBytes());
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Queues message 3; the Bundle is empty.
     */
    @Subscribe
    public void handleCloseBus(Blank bus) {
        Message m = Message.obtain();
        m.what = 3;
        Bundle b = new Bundle();
        m.setData(b);
        handler.sendMessage(m);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same channel id feeds both branches below.
        String NOTIFICATION_CHANNEL_ID = this.getString(R.string.rama_notification_channel_id);

        // Android O and later need a notification channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = "Medi Service กำลังทำงาน...";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(chan);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setSmallIcon(AppUtils.getNotificationIcon())
                    .setContentTitle(getString(R.string.app_name_full))
                    .setContentText("Medi Service กำลังทำงาน...")
                    .build();
            // Both branches use id 1903, so there is one ongoing notification either way.
            startForeground(1903, notification);

        }
        else
        {
            // Below Android O no channel is created; NotificationCompat ignores the channel id
            // there.
            Notification  notification = buildNotification(NOTIFICATION_CHANNEL_ID);
            startForeground(1903, notification);
        }


        // socket.connect() blocks, so running the handler on this thread keeps connecting off the
        // main thread.
        HandlerThread handlerThread = new HandlerThread("MediWebsocket");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new MessageHandler(looper);
        // Connects at once with the stored bearer token; a null token makes connect call startChat
        // instead.
        if (state.equals(WebSocketState.CLOSED)) {
            Message m = Message.obtain();
            m.what = 1;
            Bundle b = new Bundle();
            b.putString("Token", AuthTokenManager.getInstance().getBearerToken());
            m.setData(b);
            handler.sendMessage(m);

        }

        // Registered after handler exists, because every @Subscribe method sends to it.
        MainThreadBus.getInstance().register(this);

    }

    @Override
    public void onDestroy() {
        // Queued in this order so message 3 disconnects on the handler thread before message 4
        // quits its looper.
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(4);
        MainThreadBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Resets MainActivity's static currentMenu and disconnects. disconnect also stops this service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        MainActivity.currentMenu = 0;
        disconnect();

    }

    /**
     * Decodes a JSON array of ChatMessage. Type 11 entries hold a JSON object whose data field
     * becomes the DataItem, and others use content as-is. Gson returns null for null or empty
     * input, which yields an empty list rather than null.
     */
    private List<ChatMessage> parseMessageList(String chatlist) {
        Type type = new MessageListTypeToken(this).getType();
        Gson mGson = ApiClient.createGson();
        List<ChatMessage> chatMessages = mGson.fromJson(chatlist, type);
        List<ChatMessage> messages = new ArrayList<>();
        if (chatMessages != null) {
            for (ChatMessage chatMessage : chatMessages) {
                if (chatMessage.getType() == 11) {
                    Type chatType = new ChatContentTypeToken(this).getType();
                    DataEntry ret = mGson.fromJson(chatMessage.getContent(), chatType);
                    chatMessage.setMessageDao(new DataItem(ret.getData()));
                } else
                    chatMessage.setMessageDao(new DataItem(chatMessage.getContent()));

                // A null author throws here; parseMessage's catch then logs it and the whole list
                // is dropped.
                chatMessage.setSelf(chatMessage.getAuthor().equals(AppPreferences.getInstance().getUserId()));
                chatMessage.setStatus(SendState.Sent.toString());
                messages.add(chatMessage);

            }

        }
        return messages;
    }

    /**
     * Blocks until the handshake ends or fails. It runs on the handler thread, or on the Timer
     * thread when PingTask calls it. A null token asks AuthTokenManager.startChat instead of
     * connecting.
     */
    void connect(String refToken) {
        if (refToken != null) {
            this.token = refToken;

            try {
                WebSocketFactory wsf = new WebSocketFactory();
                wsf.setConnectionTimeout(60000);
                // Listeners are cleared before the old socket disconnects, so its closing events
                // cannot overwrite state while the new socket connects.
                if (socket != null) {
                    socket.clearListeners();
                    socket.disconnect();
                }
                // replaceFirst turns a leading http into ws, so https becomes wss; the token is
                // then the last path segment after /messenger/.
                socket = wsf.createSocket(String.format(System.getProperty("ramaapp.server", "https://chat.example").replaceFirst("^http", "ws") + "/messenger/%s", refToken));
                // Requests per-message compression from the server.
                socket.addExtension("permessage-deflate");
                socket.addListener(new SocketListener(this));
                socket.connect();
            } catch (IOException e) {
                // Connect failures are only logged; state decides whether PingTask tries again.
                Log.e(TAG, "connect: ", e);
            } catch (WebSocketException e) {
                Log.e(TAG, "connect: ", e);
            }
        } else {
            AuthTokenManager.getInstance().startChat();
        }


    }

    public static WebSocketState getState() {
        return state;

    }

    /**
     * Called only from the pre-O branch of onCreate; it adds ongoing and a ticker, which the O and
     * later notification lacks.
     */
    private Notification buildNotification(String NOTIFICATION_CHANNEL_ID) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentTitle(getString(R.string.app_name_full));
        notificationBuilder.setContentText("Medi Service กำลังทำงาน...");
        notificationBuilder.setSmallIcon(AppUtils.getNotificationIcon()); // notification icon
        notificationBuilder.setTicker(getString(R.string.app_name_full));
        return notificationBuilder.build();
    }

    /**
     * Runs on the MediWebsocket thread, so connect, send and disconnect run one at a time in
     * arrival order. The service field lets PingTask reach the socket.
     */
    final class MessageHandler extends Handler {
        final RamaSocketClientService service = RamaSocketClientService.this;

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle b = msg.getData();
                    RamaSocketClientService.this.connect(b.getString("Token"));

                    // The timer is created once and reused by later connect messages until
                    // disconnect nulls it.
                    if (RamaSocketClientService.this.pingTimer == null) {
                        RamaSocketClientService.this.pingTimer = new Timer();
                        RamaSocketClientService.this.pingTimer.schedule(new PingTask(this), 60000, 60000);
                    }
                    break;

                case 2:
                    b = msg.getData();
                    RamaSocketClientService.this.sendPayload(b.getByteArray("Payload"));
                    break;

                case 3:
                    RamaSocketClientService.this.disconnect();

                    break;
                case 4:
                    // Quitting discards any messages still queued behind this one.
                    RamaSocketClientService.this.looper.quit(); // kill looper
                    break;

            }
        }
    }


    /**
     * Called by SocketListener for every binary frame. It decodes a ProtoMessage and dispatches on
     * its type. The appointment found by conversation id may be null, so title falls back to
     * empty, status and page count to 0.
     */
    void parseMessage(byte[] payload) {


        try {
            ProtoMessage message = ProtoMessage.parseFrom(payload);
            String conversationId = message.getConversationId();
            AppointmentRepository repository = new AppointmentRepository(RamaSocketClientService.this);
            Appointment appointment = repository.findAppointment(conversationId);
            ChatStorage chatStorage = new ChatStorage(this);
            Gson mGson = ApiClient.createGson();
            PhotoDetail photoDetail = new PhotoDetail();
            List<ChatMessage> chatMessages;
            Type type;
            ChatMessage chatMessage;

            String userId = AppPreferences.getInstance().getUserId();
            String uuid = message.getUuid();
            String fromName = message.getFromName();
            String fromId = message.getFromId();
            long timeStamp = message.getTimestamp();
            int type_ = message.getType();
            String messageContent = message.getContent();
            // The appointment id becomes the PhotoDetail title and the AppSelectedId extra of the
            // notification intents.
            String thread_Id = "";
            if (appointment != null)
                thread_Id = appointment.getAppointmentId();


            switch (type_) {
                // 40 is a full history list and is flagged with setSelected(true). 41 below is the
                // same list without that flag.
                case 40:

                    // parseMessageList never returns null, so even an empty history is posted.
                    chatMessages = parseMessageList(messageContent);
                    photoDetail.setTitle(thread_Id);
                    photoDetail.setIndex(appointment != null ? appointment.getStatus() : 0);
                    photoDetail.setTag("chat");
                    photoDetail.setPhotos(chatMessages);
                    photoDetail.setSelected(true);

                    MainThreadBus.getInstance().post(photoDetail);
                    break;
                case 41:

                    chatMessages = parseMessageList(messageContent);
                    if (chatMessages != null) {
                        photoDetail.setTitle(thread_Id);
                        photoDetail.setIndex(appointment != null ? appointment.getStatus() : 0);
                        photoDetail.setTag("chat");
                        photoDetail.setPhotos(chatMessages);
                        MainThreadBus.getInstance().post(photoDetail);
                    }
                    break;
                case 10: // text / image
                case 11:
                    int payloadType = 10;
                    String preview = messageContent;
                    // Image frames preview as fixed Thai text, which is used both as the
                    // PhotoDetail date and as the notification text.
                    if (type_ == 11) preview = "ข้อความรูปภาพ";
                    // The stored badge is clamped at 0, incremented and saved: a stored -3 or 0
                    // becomes 1, and 4 becomes 5. Without an appointment nothing is saved and
                    // pageCount below is 0.
                    int bage = appointment != null ? appointment.getBadge() : 0;
                    if (bage < 0) bage = 0;
                    bage += 1;
                    if (appointment != null) {
                        appointment.setBadge(bage);
                        repository.insert(appointment);
                    }
                    photoDetail.setTitle(thread_Id);
                    photoDetail.setIndex(appointment != null ? appointment.getStatus() : 0);
                    photoDetail.setDate(preview);
                    photoDetail.setTag("chat");
                    photoDetail.setPageCount(appointment != null ? appointment.getBadge() : 0);
                    photoDetail.setCategory(appointment != null ? appointment.getClinic().getClinicName() : null);
                    boolean self = false;
                    // For other senders fromId is overwritten with "Clinic", which becomes
                    // fromName below; the user's own messages keep the user id.
                    if (fromId.equals(userId)) self = true;
                    else fromId = "Clinic";
                    // Image content is a JSON object whose data field replaces messageContent and
                    // sets type 11. Preview was fixed above, so the notification never shows this
                    // data.
                    if (type_ == 11) {
                        type = new ChatPayloadTypeToken(this).getType();
                        DataEntry ret = mGson.fromJson(messageContent, type);
                        messageContent = ret.getData();
                        payloadType = 11;
                    }


                    chatMessage = new ChatMessage();
                    chatMessage.setFromName(fromId);
                    chatMessage.setMessageDao(new DataItem(messageContent));
                    chatMessage.setSelf(self);
                    chatMessage.setTimestamp(timeStamp);
                    chatMessage.setType(payloadType);
                    // uuid carries the sender's display name and messageId the frame's uuid;
                    // getUuid() is passed to the notification helper below.
                    chatMessage.setUuid(fromName);
                    chatMessage.setMessageId(uuid);
                    chatMessage.setConversation(conversationId);
                    chatMessage.setStatus(SendState.Sent.toString());
                    chatMessages = new ArrayList<>();
                    chatMessages.add(chatMessage);
                    photoDetail.setPhotos(chatMessages);
                    MainThreadBus.getInstance().post(photoDetail);
                    AppPreferences.getInstance().updateShortcutBadge();
                    // Builds a back stack of MainActivity, AppDetailActivity and ChatActivity
                    // after ChatActivity's declared parents. Both detail screens get the
                    // appointment id, so Back from the chat leads to the appointment and then the
                    // inbox.
                    if (AppUtils.isAppInBackground(RamaSocketClientService.this)) {
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(RamaSocketClientService.this);
                        Intent chatIntent = new Intent(RamaSocketClientService.this, ChatActivity.class);
                        chatIntent.putExtra("AppSelectedId", thread_Id);
                        Intent appointmentIntent = new Intent(RamaSocketClientService.this, AppDetailActivity.class);
                        appointmentIntent.putExtra("AppSelectedId", thread_Id);
                        Intent inboxIntent = new Intent(RamaSocketClientService.this, MainActivity.class);
                        stackBuilder.addParentStack(ChatActivity.class);
                        stackBuilder.addNextIntent(inboxIntent);
                        stackBuilder.addNextIntent(appointmentIntent);
                        stackBuilder.addNextIntent(chatIntent);

                        NotificationHelper.showDefaultNotification(RamaSocketClientService.this, preview, chatMessage.getUuid(), stackBuilder);
                    }
                    break;
                case 60: // badge count


                    // Non-numeric content counts as 0 and negatives clamp to 0. Only a positive
                    // count with a known appointment replaces the badge and posts: "3" sets it to
                    // 3, while "0" or "x" changes nothing.
                    int unread = 0;
                    try {
                        unread = Integer.parseInt(messageContent);
                    } catch (NumberFormatException ignored) {

                    }
                    if (unread < 0) unread = 0;
                    if (unread > 0 && appointment != null) {
                        appointment.setBadge(unread);
                        photoDetail.setTitle(thread_Id);
                        photoDetail.setIndex(appointment.getStatus());
                        photoDetail.setTag("chat");
                        photoDetail.setPageCount(unread);
                        repository.insert(appointment);
                        MainThreadBus.getInstance().post(photoDetail);
                    }
                    break;
                case 14:

                    // Runs only for messages from others with parseable InboxMessage JSON. It
                    // fetches the appointment by thread id, and ChatLoadCallback fills and posts
                    // photoDetail when the response arrives.
                    if (!fromId.equals(userId)) {
                        type = new ChatDetailTypeToken(this).getType();
                        InboxMessage app = mGson.fromJson(messageContent, type);
                        if (app != null) {
                            ApiRepository2.getInstance().getAppointment(true, userId, thread_Id, new ChatLoadCallback(RamaSocketClientService.this, photoDetail, app, fromId, userId, timeStamp, fromName, uuid, conversationId));

                        }
                    }
                    break;

                case 20:

                    // Posts a bare ChatMessage with the sender name, conversation and type 20;
                    // badges and storage are untouched.
                    if (!TextUtils.isEmpty(conversationId)) {
                        ChatMessage message1 = new ChatMessage();
                        message1.setUuid(fromName);
                        message1.setConversation(conversationId);
                        message1.setType(type_);
                        MainThreadBus.getInstance().post(message1);
                    }
                    break;
                case 90:
                    // Server error frames are only logged.
                    Log.e(TAG, "parseMessage: CHAT_SYSTEM_ERROR " + messageContent);

                    break;
                case 91:
                    // Deletes the locally stored chat file named after the conversation id with a
                    // .txt suffix.
                    if (!TextUtils.isEmpty(conversationId))
                        chatStorage.deleteFile(conversationId + ".txt");
                    break;

            }
        } catch (InvalidProtocolBufferException e) {
            Log.e(TAG, "InvalidProtocolBufferException", e);
        } catch (Exception e) {
            // Any other exception, such as a null fromId or clinic, is logged and only this frame
            // is lost. Because nothing is rethrown, handleCallbackError is not reached.
            Log.e(TAG, "Exception", e);
        }
    }

    /**
     * When the socket is missing or isOpen() is false, this reconnects with the last token rather than
     * sending. The payload is not kept for later.
     */
    private void sendPayload(byte[] payload) {
        if (socket != null) {
            if (socket.isOpen())
                socket.sendBinary(payload);
            else
                connect(token);
        } else
            connect(token);


    }

    /**
     * Called by message 3, onTaskRemoved and SocketListener.handleCallbackError. The socket field
     * is kept, so the next connect clears its listeners before replacing it.
     */
    final void disconnect() {
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer.purge();
            pingTimer = null;
        }
        if (socket != null)
            socket.disconnect();
        this.stopSelf();


    }
}

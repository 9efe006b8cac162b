/*
 * Part of the stand-in servers (see StandInServer): the chat server. GET /messenger/<chat bearer token>
 * opens a websocket of protobuf frames for the user that the gateway issued the token to; GET
 * /messenger/content?MessageID= answers an image message's picture. It keeps the conversations, their
 * messages and the user's read mark in memory.
 *
 * The app sends ChatMessages.ChatMessage frames, filled the way util/ChatStorage.buildMessageBytes's
 * callers fill them: messageType; from = the content (the text, the image JSON {Name,Type,Data}, for 40 and
 * 50 a message id, for 20 "doctor|clinic"); fromName = the app's own id for the frame (a UUID); message =
 * the conversation id (for 20 the connection id). It answers with ProtoMessage frames, read the way
 * websocket/RamaSocketClientService.parseMessage reads them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;
import th.or.quatevio.ad.ramaapp.message.ChatMessages;
import th.or.quatevio.ad.ramaapp.proto.message.ProtoMessage;

public final class ChatServer implements Paths {
    public static final int TEXT = 10, IMAGE = 11, NEW_CONVERSATION = 20, OLDER = 40, HISTORY = 41, READ = 50,
            UNREAD = 60, ERROR = 90;

    /** One stored chat message. */
    public static final class Message {
        public final String id;
        public final String conversationId;
        public final int type;
        /** The sender: the user id, or the conversation's clinic. */
        public final String fromId;
        /** The sender's own id for the message (the frame's fromName). */
        public final String clientId;
        /** The text, or for an image the JSON {Name,Type,Data} that the app sends. */
        public final String content;
        public final long timestamp;

        Message(String conversationId, int type, String fromId, String clientId, String content) {
            this.id = UUID.randomUUID().toString();
            this.conversationId = conversationId;
            this.type = type;
            this.fromId = fromId;
            this.clientId = clientId;
            this.content = content;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /** A conversation between a user and a clinic. */
    public static final class Conversation {
        public final String id = UUID.randomUUID().toString();
        public final String userId;
        /** The clinic's key as the app names it ("doctor|clinic"); it is also the clinic's sender id. */
        public final String clinic;
        final List<Message> messages = new ArrayList<>();
        /** How many of the messages the user has read. */
        int read;

        Conversation(String userId, String clinic) {
            this.userId = userId;
            this.clinic = clinic;
        }

        int unread() {
            int count = 0;
            for (Message m : messages.subList(read, messages.size())) {
                if (!m.fromId.equals(userId)) {
                    count++;
                }
            }
            return count;
        }
    }

    private final Store store;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Open websockets, to the user id whose token opened them. */
    private final Map<WebSocket, String> sockets = new LinkedHashMap<>();
    /** Every frame the app sent, in order. */
    public final List<ChatMessages.ChatMessage> received = Collections.synchronizedList(new ArrayList<>());
    /** How many messages one history answer (40, 41) holds at most. */
    public int pageSize = 20;

    ChatServer(Store store) {
        this.store = store;
    }

    @Override
    public synchronized void clear() {
        for (WebSocket socket : new ArrayList<>(sockets.keySet())) {
            socket.close(1001, "server reset");
        }
        sockets.clear();
        conversations.clear();
        received.clear();
        pageSize = 20;
    }

    @Override
    public synchronized MockResponse serve(Request request) {
        if (request.is("GET", "/messenger/content")) {
            Message m = find(request.query("MessageID"));
            if (m == null || m.type != IMAGE) {
                return new MockResponse().setResponseCode(404);
            }
            JsonObject item = new JsonParser().parse(m.content).getAsJsonObject();
            return new MockResponse().setHeader("Content-Type", item.get("Type").getAsString())
                    .setBody(new Buffer().write(Base64.getMimeDecoder().decode(item.get("Data").getAsString())));
        }
        if (request.method.equals("GET") && request.path.startsWith("/messenger/")) {
            String userId = store.chatUser(request.path.substring("/messenger/".length()));
            if (userId == null) {
                return Replies.unauthorized();
            }
            return new MockResponse().withWebSocketUpgrade(new Listener(userId));
        }
        return null;
    }

    /** Opens a conversation between the user and the clinic, as frame 20 does, and returns its id. */
    public synchronized String openConversation(String userId, String clinic) {
        Conversation c = new Conversation(userId, clinic);
        conversations.put(c.id, c);
        return c.id;
    }

    /** The clinic sends a text into the conversation: it is stored and relayed to the user (frame 10). */
    public Message sendAsClinic(String conversationId, String text) {
        return clinicPost(conversationId, TEXT, text);
    }

    /** The clinic sends a picture into the conversation (frame 11, content {Name,Type,Data} as the app sends). */
    public Message sendImageAsClinic(String conversationId, String mimeType, byte[] image) {
        JsonObject item = new JsonObject();
        item.addProperty("Name", UUID.randomUUID().toString());
        item.addProperty("Type", mimeType);
        item.addProperty("Data", Base64.getEncoder().encodeToString(image));
        return clinicPost(conversationId, IMAGE, item.toString());
    }

    /** The stored messages of the conversation, oldest first (empty when there is none). */
    public synchronized List<Message> messages(String conversationId) {
        Conversation c = conversations.get(conversationId);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.messages);
    }

    /** How many of the clinic's messages in the conversation the user has not read (frame 50 reads). */
    public synchronized int unread(String conversationId) {
        return conversations.get(conversationId).unread();
    }

    /** Whether a websocket opened with one of the user's chat tokens is open. */
    public synchronized boolean connected(String userId) {
        return sockets.containsValue(userId);
    }

    private synchronized Message clinicPost(String conversationId, int type, String content) {
        Conversation c = conversations.get(conversationId);
        return post(c, type, c.clinic, UUID.randomUUID().toString(), content);
    }

    /** Stores the message and relays it to the user's open websockets (the sender's own one too). */
    private Message post(Conversation c, int type, String fromId, String clientId, String content) {
        Message m = new Message(c.id, type, fromId, clientId, content);
        c.messages.add(m);
        ProtoMessage frame = frame(c.id, m.id, clientId, fromId, type, content, m.timestamp);
        for (Map.Entry<WebSocket, String> socket : sockets.entrySet()) {
            if (socket.getValue().equals(c.userId)) {
                send(socket.getKey(), frame);
            }
        }
        return m;
    }

    private synchronized void receive(WebSocket socket, String userId, byte[] bytes) {
        ChatMessages.ChatMessage in;
        try {
            in = ChatMessages.ChatMessage.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            send(socket, error("", "bad frame"));
            return;
        }
        received.add(in);
        if (in.getMessageType() == NEW_CONVERSATION) {
            String id = openConversation(userId, in.getFrom());
            send(socket, frame(id, UUID.randomUUID().toString(), in.getFromName(), userId, NEW_CONVERSATION,
                    in.getFrom(), System.currentTimeMillis()));
            return;
        }
        Conversation c = conversations.get(in.getMessage());
        if (c == null || !c.userId.equals(userId)) {
            send(socket, error(in.getMessage(), "unknown conversation"));
            return;
        }
        switch (in.getMessageType()) {
            case TEXT:
            case IMAGE:
                post(c, in.getMessageType(), userId, in.getFromName(), in.getFrom());
                break;
            case OLDER:
            case HISTORY:
                send(socket, history(c, in.getMessageType(), in.getFrom()));
                break;
            case READ:
                Message last = find(in.getFrom());
                if (last != null && c.messages.contains(last)) {
                    c.read = c.messages.indexOf(last) + 1;
                }
                break;
            case UNREAD:
                send(socket, frame(c.id, UUID.randomUUID().toString(), "", "", UNREAD, String.valueOf(c.unread()),
                        System.currentTimeMillis()));
                break;
            default:
                send(socket, error(c.id, "unknown message type " + in.getMessageType()));
        }
    }

    /**
     * 41: the last page of the conversation; 40: the page before the message whose id the frame carries.
     * The content is a JSON list of the app's model3.ChatMessage keys.
     */
    private ProtoMessage history(Conversation c, int type, String beforeId) {
        int end = c.messages.size();
        if (type == OLDER) {
            Message before = find(beforeId);
            end = before == null ? 0 : Math.max(c.messages.indexOf(before), 0);
        }
        JsonArray list = new JsonArray();
        for (Message m : c.messages.subList(Math.max(end - pageSize, 0), end)) {
            JsonObject item = new JsonObject();
            item.addProperty("Timestamp", m.timestamp);
            item.addProperty("MessageID", m.id);
            item.addProperty("Conversation", m.conversationId);
            item.addProperty("Type", m.type);
            item.addProperty("UUID", m.clientId);
            item.addProperty("Content", m.content);
            item.addProperty("Author", m.fromId);
            list.add(item);
        }
        return frame(c.id, UUID.randomUUID().toString(), "", "", type, list.toString(), System.currentTimeMillis());
    }

    private Message find(String messageId) {
        for (Conversation c : conversations.values()) {
            for (Message m : c.messages) {
                if (m.id.equals(messageId)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static ProtoMessage error(String conversationId, String text) {
        return frame(conversationId, UUID.randomUUID().toString(), "", "", ERROR, text, System.currentTimeMillis());
    }

    private static ProtoMessage frame(String conversationId, String uuid, String fromName, String fromId, int type,
                                      String content, long timestamp) {
        return ProtoMessage.newBuilder().setConversationId(conversationId).setUuid(uuid).setFromName(fromName)
                .setFromId(fromId).setType(type).setContent(content).setTimestamp(timestamp).build();
    }

    private static void send(WebSocket socket, ProtoMessage frame) {
        socket.send(ByteString.of(frame.toByteArray()));
    }

    private final class Listener extends WebSocketListener {
        private final String userId;

        Listener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (ChatServer.this) {
                sockets.put(socket, userId);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            receive(socket, userId, bytes.toByteArray());
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            closed(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            closed(socket);
        }

        private void closed(WebSocket socket) {
            synchronized (ChatServer.this) {
                sockets.remove(socket);
            }
        }
    }
}

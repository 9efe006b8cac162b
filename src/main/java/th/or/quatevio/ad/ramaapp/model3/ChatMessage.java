/*
 * A Gson-mapped chat message. It has setters for the fields the app assigns itself, such as ids,
 * status, type and timestamp. Content and author are only read, and fromName and messageDao are
 * only written, through its methods.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.model2.DataItem;

public class ChatMessage {

    /**
     * A primitive long, so it reads as 0 when the key is missing.
     */
    @SerializedName("Timestamp")
    private long timestamp;

    @SerializedName("MessageID")
    private String messageId;

    @SerializedName("Conversation")
    private String conversation;

    /**
     * Type is a bare int; setType stores any value without checking it.
     */
    @SerializedName("Type")
    private int type;

    @SerializedName("Status")
    private String status;

    @SerializedName("UUID")
    private String uuid;

    /**
     * Bound to "isSelf". setSelf can overwrite it after parsing.
     */
    @SerializedName("isSelf")
    private boolean isSelf;

    @SerializedName("Content")
    private String content;

    /**
     * Only a getter exists, so the author comes solely from the parsed JSON.
     */
    @SerializedName("Author")
    private String author;

    /**
     * A setter but no getter exists here, so this value is only written from this class.
     */
    @SerializedName("fromName")
    private String fromName;

    /**
     * Holds a nested DataItem under the "messageDao" key; setMessageDao replaces it.
     */
    @SerializedName("messageDao")
    private DataItem messageDao;

    public void setMessageDao(DataItem messageDao) {
        this.messageDao = messageDao;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getConversation() {
        return conversation;
    }

    public DataItem getMessageDao() {
        return messageDao;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getContent() {
        return content;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUuid(String uUID) {
        this.uuid = uUID;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public String getAuthor() {
        return this.author;
    }

}

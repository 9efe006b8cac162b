/*
 * Holds one notification as Gson binds it: an id, a user id, an int type, a message, a Data string
 * and a creation time. A read flag without a server key sits beside them as local state.
 */
package th.or.quatevio.ad.ramaapp.room.entity;

import com.google.gson.annotations.SerializedName;

public class Notification2 {
    @SerializedName("Id")
    private String notificationId;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("Type")
    private int type;
    @SerializedName("Message")
    private String message;
    /**
     * Data is kept as a string rather than an object, so any structure inside it is left for the
     * caller to parse.
     */
    @SerializedName("Data")
    private String data;
    private boolean isRead;
    @SerializedName("CreateDateTimeTH")
    private String createDateTime;

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getData() {
        return data;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }
}

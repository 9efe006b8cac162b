/*
 * Gson inbox record that exposes only its message text. isRead is a boxed Boolean, so it is null
 * when the key is missing.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

public class InboxMessage {


    @SerializedName("Type")
    private String type;

    @SerializedName("ReferCode")
    private String referCode;

    @SerializedName("Message")
    private String message;


    @SerializedName("IsRead")
    private Boolean isRead;


    public String getMessage() {
        return message;
    }
}

/*
 * Gson reads a username lookup reply into this object: an existence flag, which is false when
 * absent, and a user ID that has no getter here.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class UserNameExistResponse {

    @SerializedName("IsUserNameExist")
    private boolean userNameExist;

    @SerializedName("UserId")
    private String userId;

    public boolean isUserNameExist() {
        return userNameExist;
    }
}

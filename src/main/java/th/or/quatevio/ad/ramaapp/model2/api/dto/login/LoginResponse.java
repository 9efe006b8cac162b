/*
 * Gson reads a login reply into this object: the user's system type, personal token, user ID and
 * the verified login field. Its four getters match the four setters on UserProfile.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.login;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("UserSystemType")
    private int userSystemType;

    @SerializedName("PersonalToken")
    private String personalToken;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("LoginField")
    private VerifiedInfo loginField;

    public VerifiedInfo getLoginField() {
        return loginField;
    }

    public String getPersonalToken() {
        return personalToken;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns 0 when the reply omits "UserSystemType", because the field is a primitive int.
     */
    public int getUserSystemType() {
        return userSystemType;
    }
}

/*
 * Builds the JSON body for a password change: the personal token from TokenRequest, plus the old
 * and new passwords and a password level. Callers set each value before Gson serializes the
 * object. The constructor must receive the token, because TokenRequest has only a one-argument
 * constructor.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest extends TokenRequest {

    @SerializedName("OldPass")
    private String oldPassword;

    @SerializedName("NewPass")
    private String newPassword;

    /**
     * passwordLevel is an int, so it stays 0 unless setPasswordLevel is called.
     */
    @SerializedName("PasswordLevel")
    private int passwordLevel;

    public ChangePasswordRequest(String personalToken) {
        super(personalToken);
    }

    public void setPasswordLevel(int passwordLevel) {
        this.passwordLevel = passwordLevel;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}

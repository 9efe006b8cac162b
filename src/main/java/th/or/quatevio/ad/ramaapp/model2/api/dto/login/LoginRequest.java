/*
 * JSON body for a login: user name, password and system type, filled through setters and written
 * by Gson under capitalized keys.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.login;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Password")
    private String password;

    /**
     * systemType is an int, so it goes out as 0 unless setSystemType is called.
     */
    @SerializedName("SystemType")
    private int systemType;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }
}

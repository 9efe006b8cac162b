/*
 * Gson model whose only field, Result, carries the token string from the AuthApi endpoints.
 */
package th.or.quatevio.ad.ramaapp.callback.auth;

import com.google.gson.annotations.SerializedName;

public class AuthResult {
    @SerializedName("Result")
    private String result;

    public String getResult() {
        return result;
    }
}

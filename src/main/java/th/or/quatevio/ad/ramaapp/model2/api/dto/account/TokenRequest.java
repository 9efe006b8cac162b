/*
 * Base request that carries a personal token under the "PersonalToken" key. Subclasses must pass
 * the token to this class's only constructor. setPersonalToken can replace the token afterwards.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @SerializedName("PersonalToken")
    private String personalToken;

    public TokenRequest(String personalToken) {
        this.personalToken = personalToken;
    }

    public void setPersonalToken(String personalToken) {
        this.personalToken = personalToken;
    }
}

/*
 * Pairs one profile value with its verified level, both strings that Gson reads from "Value" and
 * "VerifiedLevel". Either can be null when its key is absent.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class VerifiedValue {

    @SerializedName("VerifiedLevel")
    private String verifiedLevel;

    @SerializedName("Value")
    private String value;

    public String getValue() {
        return value;
    }

    public String getVerifiedLevel() {
        return verifiedLevel;
    }
}

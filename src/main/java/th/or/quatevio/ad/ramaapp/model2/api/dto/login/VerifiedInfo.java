/*
 * Names which field was verified and at what level. Gson fills both strings, but only the field
 * name has a getter.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.login;

import com.google.gson.annotations.SerializedName;

public class VerifiedInfo {

    @SerializedName("VerifiedField")
    private String verifiedField;

    @SerializedName("VerifiedLevel")
    private String verifiedLevel;

    public String getVerifiedField() {
        return verifiedField;
    }
}

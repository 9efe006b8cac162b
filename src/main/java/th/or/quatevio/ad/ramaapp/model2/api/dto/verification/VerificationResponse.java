/*
 * Gson reads a verification reply into this object: a boolean result, which is false when absent,
 * and a reference code returned by getRefCode.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.verification;

import com.google.gson.annotations.SerializedName;

public class VerificationResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("RefCode")
    private String refCode;

    public String getRefCode() {
        return refCode;
    }
}

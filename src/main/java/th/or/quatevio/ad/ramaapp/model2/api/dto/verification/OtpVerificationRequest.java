/*
 * JSON body for a one-time code check: a reference code and an OTP, added to what
 * PersonalTokenRequest serializes.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.verification;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.api.model.body.PersonalTokenRequest;

public class OtpVerificationRequest extends PersonalTokenRequest {

    /**
     * Uses the same "RefCode" key that VerificationResponse reads, so a value obtained from
     * getRefCode there can be set here unchanged.
     */
    @SerializedName("RefCode")
    private String refCode;

    @SerializedName("Otp")
    private String otp;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }
}

/*
 * JSON body for mobile verification, adding a phone number to what PersonalTokenRequest
 * serializes. Only the number has a setter, so wsConsumerKey keeps its null default here.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.verification;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.api.model.body.PersonalTokenRequest;

public class MobileVerificationRequest extends PersonalTokenRequest {

    @SerializedName("MobileNumber")
    private String mobileNumber;

    @SerializedName("WSConsumerKey")
    private String wsConsumerKey;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}

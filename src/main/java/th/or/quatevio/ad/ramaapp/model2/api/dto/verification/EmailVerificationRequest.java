/*
 * JSON body for email verification: the "Email" value added on top of whatever
 * PersonalTokenRequest serializes.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.verification;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.api.model.body.PersonalTokenRequest;

public class EmailVerificationRequest extends PersonalTokenRequest {

    @SerializedName("Email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}

/*
 * JSON body for an identity check, added on top of what PersonalTokenRequest serializes. It
 * carries the citizen ID, the person's names, a laser code, the date of birth and the parents'
 * names. Values are filled through setters before serialization. The date of birth is a plain
 * String, so its format is whatever the caller passes in, unlike the Date field in
 * PersonalInfoRequest.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.verification;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.api.model.body.PersonalTokenRequest;

public class IdentityVerificationRequest extends PersonalTokenRequest {

    @SerializedName("CitizenId")
    private String citizenId;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("LaserCode")
    private String laserCode;

    @SerializedName("DateOfBirth")
    private String dateOfBirth;

    @SerializedName("FatherFirstName")
    private String fatherFirstName;

    /**
     * fatherLastName and motherLastName have no setter in this class, so through its own methods
     * they stay null.
     */
    @SerializedName("FatherLastName")
    private String fatherLastName;

    @SerializedName("MotherFirstName")
    private String motherFirstName;

    @SerializedName("MotherLastName")
    private String motherLastName;

    @SerializedName("FirstName")
    private String firstName;

    public void setCitizenId(String citizenId) {
        this.citizenId = citizenId;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFatherFirstName(String fatherFirstName) {
        this.fatherFirstName = fatherFirstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLaserCode(String laserCode) {
        this.laserCode = laserCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMotherFirstName(String motherFirstName) {
        this.motherFirstName = motherFirstName;
    }
}

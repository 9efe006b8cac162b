/*
 * Builds the JSON body for a profile update: the personal token inherited from TokenRequest, plus
 * initial, first, middle and last name, mobile, email and citizen ID. The token must be passed to
 * the constructor, because TokenRequest has no no-argument constructor.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class ProfileRequest extends TokenRequest {

    @SerializedName("Initial")
    private String initial;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("MiddleName")
    private String middleName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Email")
    private String email;

    /**
     * citizenId has no setter here, so through this class's methods it stays null.
     */
    @SerializedName("CitizenId")
    private String citizenId;

    public ProfileRequest(String personalToken) {
        super(personalToken);
    }

    /**
     * getEmail is the only getter; it returns the value last given to setEmail, or null if none
     * was given.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

/*
 * Gson reads a user profile from JSON into this object. Most personal and address fields are
 * VerifiedValue wrappers that pair a value with its verified level, while account fields such as
 * user name, user ID, token and dates are plain strings. Setters exist only for the login field,
 * user ID, personal token and system type. These are the same four values that LoginResponse
 * exposes through its getters.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;

public class UserProfile {

    @SerializedName("MiddleName")
    private VerifiedValue middleName;

    @SerializedName("PostCode")
    private String postCode;

    @SerializedName("Mobile")
    private VerifiedValue mobile;

    @SerializedName("UserMemberType")
    private String userMemberType;

    @SerializedName("District")
    private VerifiedValue district;

    @SerializedName("CreateDate")
    private String createDate;

    @SerializedName("Moo")
    private VerifiedValue moo;

    @SerializedName("Occupation")
    private String occupation;

    @SerializedName("LastName")
    private VerifiedValue lastName;

    @SerializedName("Nationality")
    private VerifiedValue nationality;

    @SerializedName("SubDistrict")
    private VerifiedValue subDistrict;

    @SerializedName("Province")
    private VerifiedValue province;

    @SerializedName("CitizenId")
    private VerifiedValue citizenId;

    @SerializedName("FirstName")
    private VerifiedValue firstName;

    @SerializedName("ExpiryDate")
    private VerifiedValue expiryDate;

    @SerializedName("Email")
    private VerifiedValue email;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("GeoCode")
    private VerifiedValue geoCode;

    @SerializedName("AlertWithSMS")
    private String alertWithSms;

    @SerializedName("VillageName")
    private VerifiedValue villageName;

    /**
     * userSystemType is an int, so it reads as 0 when the JSON lacks the key; setUserSystemType
     * overwrites it.
     */
    @SerializedName("UserSystemType")
    private int userSystemType;

    /**
     * IsLockedOut, AlertWithSMS and SubscribeWithEmail are held as Strings rather than booleans,
     * so callers must compare text to test them.
     */
    @SerializedName("IsLockedOut")
    private String lockedOut;

    @SerializedName("PersonalToken")
    private String personalToken;

    @SerializedName("IssuedBy")
    private VerifiedValue issuedBy;

    @SerializedName("Initial")
    private VerifiedValue initial;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("DateOfBirth")
    private VerifiedValue dateOfBirth;

    @SerializedName("Road")
    private VerifiedValue road;

    @SerializedName("Telephone")
    private String telephone;

    @SerializedName("IssuedDate")
    private VerifiedValue issuedDate;

    @SerializedName("FullName")
    private VerifiedValue fullName;

    /**
     * roles is null, not empty, when the "Roles" key is missing.
     */
    @SerializedName("Roles")
    private String[] roles;

    @SerializedName("LastLoginDate")
    private String lastLoginDate;

    @SerializedName("CardNumber")
    private VerifiedValue cardNumber;

    @SerializedName("HouseNumber")
    private VerifiedValue houseNumber;

    @SerializedName("Gender")
    private VerifiedValue gender;

    @SerializedName("SubscribeWithEmail")
    private String subscribeWithEmail;

    @SerializedName("Soi")
    private VerifiedValue soi;

    /**
     * loginField uses VerifiedInfo from the login package, which names a verified field and its
     * level rather than holding a value.
     */
    @SerializedName("LoginField")
    private VerifiedInfo loginField;

    public void setLoginField(VerifiedInfo loginField) {
        this.loginField = loginField;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This getter and the ones like it below return the wrapper object, not the text. Callers must
     * check for a null wrapper when the key was absent, and then call getValue or
     * getVerifiedLevel.
     */
    public VerifiedValue getFirstName() {
        return firstName;
    }

    public VerifiedValue getInitial() {
        return initial;
    }

    public VerifiedValue getLastName() {
        return lastName;
    }

    public VerifiedInfo getLoginField() {
        return loginField;
    }

    public VerifiedValue getMiddleName() {
        return middleName;
    }

    public VerifiedValue getMobile() {
        return mobile;
    }

    public VerifiedValue getCitizenId() {
        return citizenId;
    }

    public void setPersonalToken(String personalToken) {
        this.personalToken = personalToken;
    }

    public VerifiedValue getEmail() {
        return email;
    }

    public void setUserSystemType(int userSystemType) {
        this.userSystemType = userSystemType;
    }

    public String getPersonalToken() {
        return personalToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}

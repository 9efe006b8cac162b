/*
 * A flat JSON body of personal, contact, login and address details. Callers fill it through
 * setters, and Gson writes each field under the capitalized key in its annotation. The split
 * address parts (house number, village, moo, road, soi, sub-district, district, post code,
 * province) and the telephone have no setter in this class. Through its own methods they stay
 * null.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PersonalInfoRequest {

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
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Password")
    private String password;
    @SerializedName("TransactionId")
    private String transactionId;
    @SerializedName("CitizenId")
    private String citizenId;
    @SerializedName("HouseNumber")
    private String houseNumber;
    @SerializedName("VillageName")
    private String villageName;
    @SerializedName("Moo")
    private String moo;
    @SerializedName("Road")
    private String road;
    @SerializedName("Soi")
    private String soi;
    @SerializedName("SubDistrict")
    private String subDistrict;
    @SerializedName("District")
    private String district;
    @SerializedName("PostCode")
    private String postCode;
    @SerializedName("Province")
    private String province;
    @SerializedName("Telephone")
    private String telephone;
    /**
     * dateOfBirth is a java.util.Date, so its text form in the JSON comes from the date format of
     * the Gson instance that serializes it, not from this class.
     */
    @SerializedName("DateOfBirth")
    private Date dateOfBirth;
    /**
     * passwordLevel and status are ints, so each goes out as 0 unless its setter is called.
     */
    @SerializedName("PasswordLevel")
    private int passwordLevel;
    @SerializedName("Nationality")
    private String nationality;
    @SerializedName("Gender")
    private String gender;
    /**
     * The Java field hn maps to the JSON key "HospitalNumber"; setHn is the only way this class
     * writes it.
     */
    @SerializedName("HospitalNumber")
    private String hn;
    /**
     * address is a single free-form string, separate from the split address fields above, and
     * setting it fills none of them.
     */
    @SerializedName("Address")
    private String address;
    @SerializedName("Status")
    private int status;

    public void setCitizenId(String citizenId) {
        this.citizenId = citizenId;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setPasswordLevel(int passwordLevel) {
        this.passwordLevel = passwordLevel;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * The base profile extended by PatientProfile and DeviceRegistration, mapping user, identity,
 * contact, password, birth date and gender fields to capitalised JSON keys. Every field is a
 * String with both a getter and a setter, so the one class works for reading profiles and for
 * building request bodies. Gson reads and writes these inherited fields alongside each subclass's
 * own keys.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("UserId")
    private String userId;

    @SerializedName("Username")
    private String username;

    @SerializedName("CitizenId")
    private String citizenId;

    @SerializedName("HospitalNumber")
    private String hospitalNumber;

    @SerializedName("Initial")
    private String initial;

    /**
     * The key casing is mixed: "Firstname" and "Lastname" versus "MiddleName". Gson matches keys
     * exactly, so a mismatched name leaves the field null without any error.
     */
    @SerializedName("Firstname")
    private String firstName;

    @SerializedName("MiddleName")
    private String middleName;

    @SerializedName("Lastname")
    private String lastName;

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Email")
    private String email;

    /**
     * Sent in the serialized body whenever it is set, because Gson includes every non-null field.
     * Leaving it null keeps it out of the output.
     */
    @SerializedName("Password")
    private String password;

    /**
     * Birth date and gender are kept as the raw strings exchanged with the API, and no format is
     * enforced here.
     */
    @SerializedName("BirthDate")
    private String birthDate;

    @SerializedName("Gender")
    private String gender;

    /**
     * Each getter and setter below touches only its own field. None of them derives or validates a
     * value.
     */
    public String getCitizenId() {
        return citizenId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHospitalNumber() {
        return hospitalNumber;
    }

    public String getInitial() {
        return initial;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setCitizenId(String citizenId) {
        this.citizenId = citizenId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHospitalNumber(String hospitalNumber) {
        this.hospitalNumber = hospitalNumber;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}

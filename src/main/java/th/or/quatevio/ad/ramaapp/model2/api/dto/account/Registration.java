/*
 * This is a mutable carrier of twenty-eight string fields and one int, passed between screens as a
 * Parcelable. The Parcel constructor and writeToParcel handle every field by position, so both
 * must list the fields in the same order. The getters and setters read and assign fields directly,
 * with no checks. Several setter pairs write one shared field, so the last call wins.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the registration and verification screens collect, held by RegisterFlow between steps.
 * Some values go by two names: getSurname is the last name, getMidName the middle name,
 * setHnId the HN and setUserName the username.
 */
public class Registration implements Parcelable {

    /**
     * Android looks up a Parcelable's Creator through a public static field named exactly CREATOR.
     * Renaming or removing it breaks rebuilding this class from a Parcel.
     */
    public static final Parcelable.Creator<Registration> CREATOR = new ParcelableInfoCreator();

    /**
     * Every field starts as null (passwordLevel as 0) until it is set or read from a Parcel. Each
     * field must appear at the same position in both the Parcel constructor and writeToParcel.
     */
    private String transactionId;
    private String token;
    private String userId;
    private String uuid;
    private String username;
    private String password;
    private String prefix;
    private String initial;
    private String firstName;
    private String middleName;
    private String lastName;
    private String citizenId;
    private String hn;
    private String laserCode;
    /**
     * The birth date is held as three separate strings, stored as given, with no check that they
     * form a real date.
     */
    private String birthDay;
    private String birthMonth;
    private String birthYear;
    private String fatherName;
    private String motherName;
    private String mobile;
    private String email;
    private String inQueue;
    private String verifyParentRequired;
    private String nationality;
    private String gender;
    private String address;
    private String referenceId;
    private String customField;
    /**
     * This is the only non-string field. It travels with writeInt and readInt after all the
     * strings, so that position must match on both sides.
     */
    private int passwordLevel;

    /**
     * Used when screens fill the object one setter at a time. Every field keeps its default until
     * then.
     */
    public Registration() {
    }

    // Reads in the order writeToParcel writes.
    Registration(Parcel in) {
        // A Parcel carries no field names, only a sequence of values, and each readString takes
        // the next one. Reading one field out of place shifts every later field. For example,
        // swapping firstName and middleName here would put the middle name into firstName, and
        // vice versa.
        transactionId = in.readString();
        token = in.readString();
        userId = in.readString();
        uuid = in.readString();
        username = in.readString();
        password = in.readString();
        prefix = in.readString();
        initial = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        citizenId = in.readString();
        hn = in.readString();
        laserCode = in.readString();
        birthDay = in.readString();
        birthMonth = in.readString();
        birthYear = in.readString();
        fatherName = in.readString();
        motherName = in.readString();
        mobile = in.readString();
        email = in.readString();
        inQueue = in.readString();
        verifyParentRequired = in.readString();
        nationality = in.readString();
        gender = in.readString();
        address = in.readString();
        referenceId = in.readString();
        customField = in.readString();
        // This is read last because writeToParcel writes the int after all 28 strings. Reading it
        // earlier would take part of a string's encoding as the level and misalign everything
        // after it.
        passwordLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are fine here: Parcel.writeString records a null and readString returns it
        // as null, so unset fields survive the round trip unchanged.
        dest.writeString(transactionId);
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeString(uuid);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(prefix);
        dest.writeString(initial);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(citizenId);
        dest.writeString(hn);
        dest.writeString(laserCode);
        dest.writeString(birthDay);
        dest.writeString(birthMonth);
        dest.writeString(birthYear);
        dest.writeString(fatherName);
        dest.writeString(motherName);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(inQueue);
        dest.writeString(verifyParentRequired);
        dest.writeString(nationality);
        dest.writeString(gender);
        dest.writeString(address);
        dest.writeString(referenceId);
        dest.writeString(customField);
        dest.writeInt(passwordLevel);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only case the
        // CONTENTS_FILE_DESCRIPTOR bit reports.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public String getCitizenId() {
        return citizenId;
    }

    public String getCustomField() {
        return customField;
    }

    public String getEmail() {
        return email;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getHn() {
        return hn;
    }

    public String getLaserCode() {
        return laserCode;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * This reads the field written by setMiddleName and by the Parcel constructor.
     */
    public String getMidName() {
        return middleName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getNationality() {
        return nationality;
    }

    /**
     * Only the Parcel constructor assigns this field, so an object built with the no-argument
     * constructor reports 0.
     */
    public int getPasswordLevel() {
        return passwordLevel;
    }

    public String getPassword() {
        return password;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getReferenceId() {
        return referenceId;
    }

    /**
     * This reads the same field as getLastName, so a value from setLastName or from a Parcel is
     * returned by both getters.
     */
    public String getSurname() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    /**
     * The value is stored as given, with no format or length check at this point.
     */
    public void setCitizenId(String citizenId) {
        this.citizenId = citizenId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    /**
     * This writes the same field as setHn, so whichever of the two runs last decides what getHn
     * returns.
     */
    public void setHnId(String hn) {
        this.hn = hn;
    }

    public void setInQueue(String inQueue) {
        this.inQueue = inQueue;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setLaserCode(String laserCode) {
        this.laserCode = laserCode;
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

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This writes the same field as setUsername. After setUsername("a") then setUserName("b"),
     * getUsername returns "b".
     */
    public void setUserName(String username) {
        this.username = username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerifyParentRequired(String verifyParentRequired) {
        this.verifyParentRequired = verifyParentRequired;
    }
}

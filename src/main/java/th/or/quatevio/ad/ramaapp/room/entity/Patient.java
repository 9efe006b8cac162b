/*
 * Holds a patient account as Gson binds it from JSON, together with notification preferences and
 * the raw user_info JSON string. updateFrom copies a PatientProfile into it, turning boolean
 * preferences into the 1 and 0 ints the fields use. buildRegisterRequest copies ten identity
 * fields out into an appointment-model UserProfile. getUserInfoObject and getPersonalToken build a
 * Gson via ApiClient.createGson() and parse userInfo into the account-dto UserProfile. Two classes
 * named UserProfile are in play, so the register request type is written fully qualified.
 */
package th.or.quatevio.ad.ramaapp.room.entity;

import com.google.gson.annotations.SerializedName;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;

public class Patient {
    @SerializedName("UserId")
    private String userId;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("CitizenId")
    private String citizenId;
    @SerializedName("HospitalNumber")
    private String hospitalNumber;
    @SerializedName("Initial")
    private String initial;
    @SerializedName("MiddleName")
    private String middleName;
    @SerializedName("Firstname")
    private String firstname;
    @SerializedName("Lastname")
    private String lastname;
    @SerializedName("LoginTypeName")
    private String loginTypeName;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Email")
    private String email;
    /**
     * Holds a JSON document as text. It is parsed into UserProfile on every call to
     * getUserInfoObject() or getPersonalToken(), never cached.
     */
    @SerializedName("user_info")
    private String userInfo;
    /**
     * An int taken straight from user_iscurrent. There is no boolean accessor, so callers decide
     * which values count as current.
     */
    @SerializedName("user_iscurrent")
    private int userIsCurrent;
    @SerializedName("Status")
    private int status;
    @SerializedName("Address")
    private String address;
    @SerializedName("VerifyQueueStatus")
    private String verifyQueueStatus;
    /**
     * Preference flags stored as ints. updateFrom writes only 1 or 0 into them, while the setters
     * accept any value.
     */
    @SerializedName("isSMS")
    private int isSms;
    @SerializedName("isNotification")
    private int isNotification;
    @SerializedName("isEmail")
    private int isEmail;
    /**
     * Copied from PatientProfile.getWarningDay() in updateFrom; no range check is applied here.
     */
    @SerializedName("WarningDay")
    private int warningDay;
    @SerializedName("WarningSound")
    private String warningSound;

    public String getAddress() {
        return address;
    }

    public String getCitizenId() {
        return citizenId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getHospitalNumber() {
        return hospitalNumber;
    }

    public String getInitial() {
        return initial;
    }

    public int getUserIsCurrent() {
        return userIsCurrent;
    }

    public int getIsEmail() {
        return isEmail;
    }

    public int getIsNotification() {
        return isNotification;
    }

    public int getIsSms() {
        return isSms;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setWarningSound(String warningSound) {
        this.warningSound = warningSound;
    }

    /**
     * Parses userInfo again and reads the token from the result. If userInfo is null, Gson returns
     * null and the chained call throws NullPointerException. Malformed JSON throws a
     * JsonSyntaxException instead.
     */
    public String getPersonalToken() {
        return ApiClient.createGson().fromJson(userInfo, UserProfile.class).getPersonalToken();
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserInfoJson() {
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerifyQueueStatus() {
        return verifyQueueStatus;
    }

    public int getWarningDay() {
        return warningDay;
    }

    public String getWarningSound() {
        return warningSound;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCitizenId(String citizenId) {
        this.citizenId = citizenId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setHospitalNumber(String hospitalNumber) {
        this.hospitalNumber = hospitalNumber;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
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

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerifyQueueStatus(String verifyQueueStatus) {
        this.verifyQueueStatus = verifyQueueStatus;
    }

    /**
     * Returns a new object on each call, so edits to it are not written back to userInfo; store a
     * new JSON string with setUserInfo instead. A null userInfo gives null.
     */
    public UserProfile getUserInfoObject() {
        return ApiClient.createGson().fromJson(userInfo, UserProfile.class);
    }

    public void setUserIsCurrent(int userIsCurrent) {
        this.userIsCurrent = userIsCurrent;
    }

    public void setIsEmail(int isEmail) {
        this.isEmail = isEmail;
    }

    public void setIsNotification(int isNotification) {
        this.isNotification = isNotification;
    }

    public void setIsSms(int isSms) {
        this.isSms = isSms;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWarningDay(int warningDay) {
        this.warningDay = warningDay;
    }

    /**
     * Overwrites address, status, the three preference flags, warningDay and ten identity fields.
     * It leaves userInfo, userIsCurrent, loginTypeName, verifyQueueStatus, warningSound and the
     * trailing extra fields as they were. A null argument throws NullPointerException on the first
     * line.
     */
    public void updateFrom(PatientProfile patientProfile) {
        address = patientProfile.getAddress();
        status = patientProfile.getStatus();
        // Each boolean becomes 1 when true and 0 when false; for example, isSms() returning true
        // stores 1.
        int sms = patientProfile.isSms() ? 1 : 0;
        isSms = sms;
        int notification = patientProfile.isNotification() ? 1 : 0;
        isNotification = notification;
        int mail = patientProfile.isEmail() ? 1 : 0;
        isEmail = mail;
        warningDay = patientProfile.getWarningDay();

        // Identity fields are replaced even when the profile holds null, so a null there clears
        // the stored value.
        userId = patientProfile.getUserId();
        userName = patientProfile.getUsername();
        citizenId = patientProfile.getCitizenId();
        hospitalNumber = patientProfile.getHospitalNumber();
        initial = patientProfile.getInitial();
        firstname = patientProfile.getFirstName();
        lastname = patientProfile.getLastName();
        middleName = patientProfile.getMiddleName();
        mobile = patientProfile.getMobile();
        email = patientProfile.getEmail();
    }

    /**
     * The membership request for this patient, with the ids, names and contacts it holds.
     */
    public th.or.quatevio.ad.ramaapp.appointment.model.UserProfile buildRegisterRequest() {
        th.or.quatevio.ad.ramaapp.appointment.model.UserProfile request =
                new th.or.quatevio.ad.ramaapp.appointment.model.UserProfile();
        // Copies userId through email only. Address, status, preferences, warningDay and userInfo
        // are not carried into the request.
        request.setUserId(userId);
        request.setUsername(userName);
        request.setCitizenId(citizenId);
        request.setHospitalNumber(hospitalNumber);
        request.setInitial(initial);
        request.setFirstName(firstname);
        request.setMiddleName(middleName);
        request.setLastName(lastname);
        request.setMobile(mobile);
        request.setEmail(email);
        return request;
    }

    // Carried by MyFirebaseMessagingService.resaveApp's copy only: no column and no server key
    // sets them, so they stay null and are left out of the uploaded JSON.
    private String birthDate;
    private String age;
    private String id;
    private String gender;
    private String profileImage;

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}

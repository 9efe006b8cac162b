/*
 * Request body that sends identity details within a transaction. It holds the inherited
 * TransactionId, CitizenId, FirstName, LastName, DateOfBirth, LaserCode and PasswordLevel, each
 * set by its own setter.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class PersonalInfoRequest extends TransactionHolder {
  @SerializedName("CitizenId")
  private String citizenId;

  @SerializedName("FirstName")
  private String firstName;

  @SerializedName("LastName")
  private String lastName;

  /**
   * Plain string; nothing here parses or checks it, so its format is whatever the caller passes.
   */
  @SerializedName("DateOfBirth")
  private String dateOfBirth;

  @SerializedName("LaserCode")
  private String laserCode;

  /**
   * Primitive int, so it is sent as 0 if setPasswordLevel is never called.
   */
  @SerializedName("PasswordLevel")
  private int passwordLevel;

  public PersonalInfoRequest() {
  }

  public void setCitizenId(String citizenId) {
    this.citizenId = citizenId;
  }

  public void setDateOfBirth(String dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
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

  public void setPasswordLevel(int passwordLevel) {
    this.passwordLevel = passwordLevel;
  }
}

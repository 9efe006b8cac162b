/*
 * Request body for a password reset within a transaction. It holds the inherited TransactionId
 * plus Token, VerificationCode, RefCode, PasswordLevel and NewPass, each filled through its own
 * setter before sending.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class PasswordResetRequest extends TransactionHolder {
  @SerializedName("Token")
  private String token;

  @SerializedName("VerificationCode")
  private String verificationCode;

  /**
   * Same key that RequestResponse returns.
   */
  @SerializedName("RefCode")
  private String refCode;

  /**
   * Primitive int, so an unset level is sent as 0 rather than left out.
   */
  @SerializedName("PasswordLevel")
  private int passwordLevel;

  @SerializedName("NewPass")
  private String newPass;

  public PasswordResetRequest() {
  }

  public void setPasswordLevel(int passwordLevel) {
    this.passwordLevel = passwordLevel;
  }

  public void setNewPass(String newPass) {
    this.newPass = newPass;
  }

  public void setRefCode(String refCode) {
    this.refCode = refCode;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setVerificationCode(String verificationCode) {
    this.verificationCode = verificationCode;
  }
}

/*
 * Write-only request body with a single UserData string; it carries no TransactionId.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class UserDataRequest {
  @SerializedName("UserData")
  private String userData;

  public void setUserData(String userData) {
    this.userData = userData;
  }
}

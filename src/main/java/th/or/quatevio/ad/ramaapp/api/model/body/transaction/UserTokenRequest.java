/*
 * Request body with the inherited TransactionId plus a UserToken set through its setter.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class UserTokenRequest extends TransactionHolder {
  @SerializedName("UserToken")
  private String userToken;

  public void setUserToken(String userToken) {
    this.userToken = userToken;
  }
}

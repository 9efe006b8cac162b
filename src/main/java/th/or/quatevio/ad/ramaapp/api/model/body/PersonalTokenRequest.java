/*
 * Write-only request body whose one field is sent under the PersonalToken key.
 */
package th.or.quatevio.ad.ramaapp.api.model.body;

import com.google.gson.annotations.SerializedName;

public class PersonalTokenRequest {
  @SerializedName("PersonalToken")
  private String personalToken;

  public void setPersonalToken(String personalToken) {
    this.personalToken = personalToken;
  }
}

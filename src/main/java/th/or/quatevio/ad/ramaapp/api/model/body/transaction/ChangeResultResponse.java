/*
 * Adds the ChangeResult flag to the fields inherited from LoginResponse.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;

public class ChangeResultResponse extends LoginResponse {

  /**
   * Boxed Boolean stays null when the key is missing, so callers must tell absent apart from
   * false.
   */
  @SerializedName("ChangeResult")
  private Boolean changeResult;

  public ChangeResultResponse() {
  }

  public Boolean getChangeResult() {
    return changeResult;
  }


}

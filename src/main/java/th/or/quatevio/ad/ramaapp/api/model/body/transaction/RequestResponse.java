/*
 * Response body that, besides the inherited TransactionId, reports whether the request succeeded
 * and which ChangeVia was used. It also carries a RefCode, the same key PasswordResetRequest
 * sends.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class RequestResponse extends TransactionHolder {
  /**
   * Boxed, so it is null, not false, when the key is missing.
   */
  @SerializedName("RequestResult")
  private Boolean requestResult;

  @SerializedName("ChangeVia")
  private String changeVia;

  @SerializedName("RefCode")
  private String refCode;

  public RequestResponse() {
  }

  public String getChangeVia() {
    return changeVia;
  }

  public String getRefCode() {
    return refCode;
  }

  public Boolean getRequestResult() {
    return requestResult;
  }


}

/*
 * Read-only pair of TransactionId and Token. Unlike most transaction types here, it does not
 * extend TransactionHolder.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class TransactionToken {
  @SerializedName("TransactionId")
  private String transactionId;
  @SerializedName("Token")
  private String token;

  public String getToken() {
    return token;
  }

  public String getTransactionId() {
    return transactionId;
  }
}

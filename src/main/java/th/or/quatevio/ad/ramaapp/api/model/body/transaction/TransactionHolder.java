/*
 * Base class that gives the TransactionId field to requests and responses. An id read from one
 * response can then be set on the next request.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class TransactionHolder {
  @SerializedName("TransactionId")
  private String transactionId;

  public String getTransactionId() {
    return transactionId;
  }

  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }
}

/*
 * Request body that extends TransactionHolder with the chosen ChangeVia value and a WSConsumerKey.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class ChangeViaRequest extends TransactionHolder {
  @SerializedName("ChangeVia")
  private String changeVia;
  @SerializedName("WSConsumerKey")
  private String wsConsumerKey;

  private int viaLevel;

  public ChangeViaRequest() {
  }

  public void setViaLevel(int viaLevel) {
    this.viaLevel = viaLevel;
  }

  public void setChangeVia(String changeVia) {
    this.changeVia = changeVia;
  }

  public void setWsConsumerKey(String wsConsumerKey) {
    this.wsConsumerKey = wsConsumerKey;
  }
}

/*
 * One match inside FoundUsersResponse: a display string under ItemDetail and a Token. Both are
 * read-only.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

public class FoundUser {
  @SerializedName("ItemDetail")
  private String itemDetail;
  @SerializedName("Token")
  private String token;

  public String getItemDetail() {
    return itemDetail;
  }

  public String getToken() {
    return token;
  }
}

/*
 * Response body that carries the TransactionId through TransactionHolder, a Message and
 * MessageCode, and the FoundUser list. The list is null when its key is absent.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoundUsersResponse extends TransactionHolder {

  @SerializedName("Message")
  private String message;
  @SerializedName("MessageCode")
  private String messageCode;

  @SerializedName("FoundUsers")
  private List<FoundUser> foundUsers;

  public FoundUsersResponse() {
  }

  public List<FoundUser> getFoundUsers() {
    return foundUsers;
  }
}

/*
 * Response body listing the CanChangeVia strings; the getter returns null when the key is absent.
 */
package th.or.quatevio.ad.ramaapp.api.model.body.transaction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CanChangeViaResponse {
  @SerializedName("CanChangeVia")
  private List<String> canChangeVia;

  public List<String> getCanChangeVia() {
    return canChangeVia;
  }
}

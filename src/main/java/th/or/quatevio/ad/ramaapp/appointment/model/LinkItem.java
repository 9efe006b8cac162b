/*
 * A URL paired with an id, as Gson reads them from the "Url" and "Id" keys. Both are read-only and
 * null when absent.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class LinkItem {
    @SerializedName("Url")
    private String url;

    @SerializedName("Id")
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }
}

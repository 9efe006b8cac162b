/*
 * Gson record for a news feed item, plus a local read flag the app can toggle.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

public class RssItem {

    /**
     * This field has no annotation, so Gson binds it under the field name "read". It is false
     * unless that key is present or setRead is called.
     */
    private boolean read;

    @SerializedName("Title")
    private String title;

    @SerializedName("Link")
    private String link;

    /**
     * Filled from "Description" but exposed by no getter in this class.
     */
    @SerializedName("Description")
    private String description;

    @SerializedName("PublishDate_TH")
    private String publishDate;

    @SerializedName("Enclosure")
    private String enclosure;

    public String getEnclosure() {
        return enclosure;
    }

    public String getLink() {
        return link;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

/*
 * Holds one advertisement as Gson reads it from or writes it to JSON. Each field is bound to a
 * capitalised server key by @SerializedName, and the Java names differ from the keys for the three
 * dates. Getters and setters only pass values through, with no checks or conversion.
 */
package th.or.quatevio.ad.ramaapp.room.entity;

import com.google.gson.annotations.SerializedName;

public class Advertisement {
    @SerializedName("AdvertisementId")
    private String advertisementId;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("Detail")
    private String detail;
    /**
     * Dates are kept as the raw strings from the keys ending in TH. Nothing here parses or
     * validates them, so whatever format the payload carries is stored as is.
     */
    @SerializedName("PublishDateTH")
    private String publishDate;
    @SerializedName("EndDateTH")
    private String endDate;
    /**
     * An int flag copied straight from the payload. Unlike Appointment, this class has no boolean
     * accessor for it, so callers compare the number themselves.
     */
    @SerializedName("IsNew")
    private int isNew;
    @SerializedName("CreateDateTH")
    private String createDate;
    @SerializedName("Status")
    private int status;

    public String getAdvertisementId() {
        return advertisementId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDetail() {
        return detail;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

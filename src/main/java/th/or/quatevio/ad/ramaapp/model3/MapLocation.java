/*
 * Read-only Gson record for a place: name, description, coordinates and contact details. mapId and
 * imageName are filled but have no getters.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

public class MapLocation {

    @SerializedName("MapId")
    private String mapId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    /**
     * Latitude and longitude are boxed Doubles, so they are null when missing, and unboxing them
     * then throws a NullPointerException.
     */
    @SerializedName("Latitude")
    private Double latitude;

    /**
     * The JSON key is spelled "Longtitude"; it must match the payload exactly for Gson to fill
     * this field.
     */
    @SerializedName("Longtitude")
    private Double longitude;

    @SerializedName("ImageName")
    private String imageName;

    @SerializedName("PhoneNo")
    private String phoneNo;

    @SerializedName("Website")
    private String website;

    @SerializedName("BusNo")
    private String busNo;

    public String getBusNo() {
        return busNo;
    }

    public String getDescription() {
        return description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getWebsite() {
        return website;
    }
}

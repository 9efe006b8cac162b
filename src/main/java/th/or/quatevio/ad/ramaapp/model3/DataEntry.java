/*
 * Gson record with Name, Type and Data keys; only data is readable through a method.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

public class DataEntry {

    @SerializedName("Name")
    private String name;

    @SerializedName("Type")
    private String type;

    @SerializedName("Data")
    private String data;

    public String getData() {
        return data;
    }
}

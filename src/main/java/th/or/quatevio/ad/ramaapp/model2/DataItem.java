/*
 * Gson maps the fields to the capitalized JSON keys Name, Type and Data. The constructor fixes
 * data, while name and type can only be set, not read.
 */
package th.or.quatevio.ad.ramaapp.model2;

import com.google.gson.annotations.SerializedName;

public class DataItem {
    @SerializedName(value = "Name")
    private String name;
    @SerializedName(value = "Type")
    private String type;
    @SerializedName(value = "Data")
    private String data;

    public DataItem(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }
}

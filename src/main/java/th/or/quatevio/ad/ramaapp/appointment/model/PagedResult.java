/*
 * A generic page wrapper whose Result list only holds items of type T when the caller gives Gson
 * the full parameterized type. Only that list is exposed.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedResult<T> {
    @SerializedName("Total")
    private int total;

    @SerializedName("TotalAll")
    private int totalAll;

    @SerializedName("Result")
    private List<T> result;

    public List<T> getResult() {
        return result;
    }
}

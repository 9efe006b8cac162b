/*
 * Holds the list of app entries that Gson reads from the "Usage" key of a JSON reply.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppUsageResponse {

    @SerializedName("Usage")
    private List<AppInfo> usages;

    /**
     * Returns the list as Gson left it, which is null when the reply had no "Usage" key.
     */
    public List<AppInfo> getUsages() {
        return usages;
    }
}

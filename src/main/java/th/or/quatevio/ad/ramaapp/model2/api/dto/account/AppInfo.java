/*
 * Gson reads this app entry from JSON under capitalized keys, and callers get only the app name
 * back through getAppName.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("AppId")
    private String appId;

    @SerializedName("AppName")
    private String appName;

    @SerializedName("ImagePath")
    private String imagePath;

    public String getAppName() {
        return appName;
    }
}

/*
 * Read-only Gson result holding two availability flags; a key missing from the JSON leaves its
 * flag false.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

public class AvailabilityStatus {

    @SerializedName("isCitizenAvailable")
    private boolean isCitizenAvailable;

    @SerializedName("isHospitalNoAvailable")
    private boolean isHospitalNoAvailable;

    public boolean isCitizenAvailable() {
        return isCitizenAvailable;
    }

    public boolean isHospitalNoAvailable() {
        return isHospitalNoAvailable;
    }

}

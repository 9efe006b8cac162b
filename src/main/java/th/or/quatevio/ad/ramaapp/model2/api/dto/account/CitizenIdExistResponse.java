/*
 * Gson reads the "IsCitizenIdExist" flag of a lookup reply into this object; the flag is false
 * when the key is absent.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class CitizenIdExistResponse {

    @SerializedName("IsCitizenIdExist")
    private boolean citizenIdExist;
}

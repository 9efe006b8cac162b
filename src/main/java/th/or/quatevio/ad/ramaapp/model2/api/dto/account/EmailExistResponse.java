/*
 * Gson reads the "IsEmailExist" flag of a lookup reply into this object; a missing key leaves it
 * false.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import com.google.gson.annotations.SerializedName;

public class EmailExistResponse {

    @SerializedName("IsEmailExist")
    private boolean emailExist;

    public boolean isEmailExist() {
        return emailExist;
    }
}

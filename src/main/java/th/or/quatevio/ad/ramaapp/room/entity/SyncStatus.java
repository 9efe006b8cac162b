/*
 * Holds one sync record as Gson binds it: a user id, an int data type, two counts bound to
 * CountOnService and CountOnDB, and a last-update string. The class only stores these values;
 * comparing the two counts is left to callers.
 */
package th.or.quatevio.ad.ramaapp.room.entity;

import com.google.gson.annotations.SerializedName;

public class SyncStatus {
    @SerializedName("UserId")
    private String userId;
    /**
     * The Java name dataType maps to the key TypeOfData; no meaning for its numbers is defined
     * here.
     */
    @SerializedName("TypeOfData")
    private int dataType;
    @SerializedName("CountOnService")
    private int countOnService;
    @SerializedName("CountOnDB")
    private int countOnDb;
    @SerializedName("LastUpdate")
    private String lastUpdate;

    public int getCountOnDb() {
        return countOnDb;
    }

    public int getCountOnService() {
        return countOnService;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public int getDataType() {
        return dataType;
    }

    public String getUserId() {
        return userId;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCountOnDb(int countOnDb) {
        this.countOnDb = countOnDb;
    }

    public void setCountOnService(int countOnService) {
        this.countOnService = countOnService;
    }
}

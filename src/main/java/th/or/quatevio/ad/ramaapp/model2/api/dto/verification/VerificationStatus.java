/*
 * Gson reads a verification status into this object: transaction ID, result text, and the verified
 * field and level, all as strings. Only the transaction ID has a getter, which returns null when
 * "TransactionId" is missing.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.verification;

import com.google.gson.annotations.SerializedName;

public class VerificationStatus {

    @SerializedName("TransactionId")
    private String transactionId;

    @SerializedName("VerificationResult")
    private String verificationResult;

    @SerializedName("VerifiedField")
    private String verifiedField;

    @SerializedName("VerifiedLevel")
    private String verifiedLevel;

    public String getTransactionId() {
        return transactionId;
    }
}

/*
 * Same reply shape as ApiResponse, but with a numeric MessageCode and an extra request-time
 * string. It is the type that TimedResultCallback.onApiError receives.
 */
package th.or.quatevio.ad.ramaapp.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Generic API response.
 *
 * @param <T> The Result type
  */

public class TimedApiResponse<T> {
    @SerializedName("Message")
    private String message;

    /**
     * Primitive int: a missing key leaves 0, and a non-numeric code in the JSON makes the Gson
     * parse fail.
     */
    @SerializedName("MessageCode")
    private int messageCode;

    /**
     * The JSON key is matched exactly as spelled in this annotation.
     */
    @SerializedName("RequstTime")
    private String requestTime;

    @SerializedName("Result")
    private T result;

  public TimedApiResponse(){}

    public TimedApiResponse(int errorCode, String message) {
        this.messageCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public T getResult() {
        return result;
    }
}

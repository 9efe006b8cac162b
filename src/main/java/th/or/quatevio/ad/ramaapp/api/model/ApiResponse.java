/*
 * Gson model of the server's usual reply: a string MessageCode, a Message and a Result payload of
 * type T. The two-argument constructor builds an error reply locally, with Result left null.
 */
package th.or.quatevio.ad.ramaapp.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Generic API response.
 *
 * @param <T> The Result type
 */

public class ApiResponse<T> {
  @SerializedName("Message")
  private String message;

  @SerializedName("MessageCode")
  private String messageCode;

  @SerializedName("Result")
  private T result;

  public ApiResponse(){}

  public ApiResponse(String code, String message) {
    this.messageCode = code;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public String getMessageCode() {
    return messageCode;
  }

  public T getResult() {
    return result;
  }
}

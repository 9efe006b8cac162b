/*
 * Lazily created singleton that keeps two tokens in memory only: a user token and a bearer token.
 * startChat reads the user id from AppPreferences. If the id is non-empty, it stores it as the
 * user token and enqueues AuthApi.chat on a freshly built client. TokenValidateCallback later
 * writes the returned bearer token back here. With an empty or null id, nothing is sent and both
 * tokens keep their previous values.
 */
package th.or.quatevio.ad.ramaapp.callback.auth;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;

public class AuthTokenManager {
  private static AuthTokenManager instance = null;
  private String chatTokenKey = "EGAChatToken";
  private String bearerToken;
  private String userToken;

  public static AuthTokenManager getInstance() {
    if (instance == null) {
      instance = new AuthTokenManager();
    }

    return instance;
  }

  private AuthTokenManager() {
  }

  public void setBearerToken(String token) {
    this.bearerToken = token;
  }

  public String getBearerToken() {
    return bearerToken;
  }

  public String getUserToken() {
    return userToken;
  }

  public void setUserToken(String token) {
    this.userToken = token;
  }

  public void startChat() {
    String idNumber = AppPreferences.getInstance().getUserId();
    if (!TextUtils.isEmpty(idNumber)) {
      setUserToken(idNumber);
      OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
      httpBuilder.connectTimeout(60, TimeUnit.SECONDS);
      httpBuilder.readTimeout(60, TimeUnit.SECONDS);
      httpBuilder.writeTimeout(60, TimeUnit.SECONDS);

      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      // Same base URL lookup as AuthInterceptor: the ramaapp.server system property, or else the
      // built-in gateway.
      retrofitBuilder.baseUrl(System.getProperty("ramaapp.server", "https://gateway.example"));
      retrofitBuilder.addConverterFactory(GsonConverterFactory.create(ApiClient.createGson()));
      retrofitBuilder.build();
      retrofitBuilder.client(httpBuilder.build());
      // enqueue returns at once, so right after startChat getBearerToken still gives the old value
      // until the callback runs.
      retrofitBuilder.build().create(AuthApi.class).chat(getUserToken(), "YOUR_CONSUMER_SECRET")
          .enqueue(new TokenValidateCallback(this));
    }
  }
}

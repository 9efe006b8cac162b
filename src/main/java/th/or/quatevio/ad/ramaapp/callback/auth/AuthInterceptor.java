/*
 * OkHttp interceptor that adds JSON and Thai-language headers to every request, plus the consumer
 * key and token headers when TokenStore holds a token. On a 401 for a request with no via header,
 * it clears the stored token and synchronously fetches a new one through AuthApi.validate. It
 * stores that token and, if one is now present, resends the request once. The refresh uses a
 * separate client with no interceptors, so that call never re-enters this code.
 */
package th.or.quatevio.ad.ramaapp.callback.auth;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import th.or.quatevio.ad.ramaapp.callback.ApiClient;

public class AuthInterceptor implements Interceptor {
    /**
     * A null token adds no auth headers. header() replaces any earlier value, which lets the retry
     * overwrite the rejected token.
     */
    private void addAuthHeaders(Request.Builder builder, String token) {
        if (token != null) {
          builder.header("Consumer-key","YOUR_CONSUMER_KEY");
          builder.header("token", token);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("Accept", "application/json");
        builder.header("Content-Type", "application/json");
        builder.header("Accept-Language", "th-TH");

        addAuthHeaders(builder, TokenStore.getInstance().getToken());

        Response response = chain.proceed(builder.build());

        // Token rejected: drop it, fetch a new one and retry the request once
        if (response.code() == 401 && response.request().header("via") == null) {
            TokenStore.getInstance().clearToken();
          OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
          httpBuilder.connectTimeout(60, TimeUnit.SECONDS);
          httpBuilder.readTimeout(60, TimeUnit.SECONDS);
          httpBuilder.writeTimeout(60, TimeUnit.SECONDS);

          Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
          // The base URL comes from the ramaapp.server system property and falls back to the
          // built-in gateway.
          retrofitBuilder.baseUrl(System.getProperty("ramaapp.server", "https://gateway.example"));
          retrofitBuilder.addConverterFactory(GsonConverterFactory.create(ApiClient.createGson()));
          retrofitBuilder.build();
          retrofitBuilder.client(httpBuilder.build());
          // execute() blocks the current network thread. An IOException from it propagates out of
          // intercept instead of the 401 being returned.
          retrofit2.Response<AuthResult> authResponse = retrofitBuilder.build().create(AuthApi.class).validate(
              TokenStore.getInstance().getClientId(), "YOUR_CONSUMER_SECRET").execute();


            if (authResponse.isSuccessful()) {
                TokenStore.getInstance().setToken(authResponse.body().getResult());
            }

            // If validate failed or gave no result, the token is still null from clearToken, and
            // the original 401 is returned.
            if (TokenStore.getInstance().getToken() != null) {
                addAuthHeaders(builder, TokenStore.getInstance().getToken());
                // The first response is closed before the retry so its connection is released.
                response.close();
                return chain.proceed(builder.build());
            }
        }

        return response;
    }
}

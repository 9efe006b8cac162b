/*
 * Retrofit interface for two GET token endpoints. Each sends a fixed Consumer-key header and
 * passes the agent id and secret as query parameters. AuthInterceptor calls validate, and
 * AuthTokenManager calls chat.
 */
package th.or.quatevio.ad.ramaapp.callback.auth;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Headers;

interface AuthApi {
@GET("/ws/auth/validate")
@Headers("Consumer-key:YOUR_CONSUMER_KEY")
Call<AuthResult> validate(@Query("AgentID") String clientId, @Query("ConsumerSecret") String consumerSecret);

  @GET("/ws/auth/chat")
  @Headers("Consumer-key:YOUR_CONSUMER_KEY")
  Call<AuthResult> chat(@Query("AgentID") String clientId, @Query("ConsumerSecret") String consumerSecret);

}

package th.or.quatevio.ad.ramaapp.callback.auth;

import retrofit2.Call;
import retrofit2.b.e;
import retrofit2.b.q;
import retrofit2.http.Headers;

/**
 * Both calls send the same fixed Consumer-key header and return the token in AuthResult.
 */
interface AuthApi {
@e("/ws/auth/validate")
@Headers("Consumer-key:YOUR_CONSUMER_KEY")
Call<AuthResult> validate(@q("AgentID") String clientId, @q("ConsumerSecret") String consumerSecret);

  /**
   * Used by startChat with the user id as AgentID, while validate uses TokenStore's client id.
   */
  @e("/ws/auth/chat")
  @Headers("Consumer-key:YOUR_CONSUMER_KEY")
  Call<AuthResult> chat(@q("AgentID") String clientId, @q("ConsumerSecret") String consumerSecret);

}

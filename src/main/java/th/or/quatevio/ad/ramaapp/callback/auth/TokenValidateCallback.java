/*
 * Callback for AuthApi.chat that copies a successful response's Result into AuthTokenManager as
 * the bearer token. Only a non-empty token is then posted on MainThreadBus, wrapped in a Label.
 */
package th.or.quatevio.ad.ramaapp.callback.auth;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.Label;

class TokenValidateCallback implements Callback<AuthResult> {
    final AuthTokenManager tokenManager;

    TokenValidateCallback(AuthTokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
        if (response.isSuccessful() && response.body() != null) {
            // A successful body with no Result still overwrites the old bearer token with null.
            tokenManager.setBearerToken(response.body().getResult());
          if (!TextUtils.isEmpty(tokenManager.getBearerToken())) {
            MainThreadBus.getInstance().post(new Label(tokenManager.getBearerToken()));
          }
        }
    }

    /**
     * Empty, so a failed call keeps the previous bearer token and posts nothing.
     */
    @Override
    public void onFailure(Call<AuthResult> call, Throwable t) {

    }
}

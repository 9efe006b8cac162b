/*
 * Eagerly created singleton that holds the auth token in memory and mirrors it to the app's
 * private SharedPreferences file, named after the package. The constructor loads any saved token,
 * so MainApplication.getInstance() must already return a context when the class is first touched.
 * AuthInterceptor reads, clears and replaces the token here.
 */
package th.or.quatevio.ad.ramaapp.callback.auth;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.MainApplication;

public class TokenStore {
    private String token;
    private String clientId;
    private static final TokenStore ourInstance = new TokenStore();

    private TokenStore() {
        loadToken();
    }

    public void setToken(String token) {
        this.token = token;
        saveToken();
    }

    public void clearToken() {
        this.token = null;
        saveToken();
    }

    public static TokenStore getInstance() {
        return ourInstance;
    }

    public String getToken() {
        return token;
    }

    /**
     * clientId is assigned only here, so this returns the built-in agent id.
     */
    public String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
      clientId = "YOUR_AGENT_ID";
        }
        return clientId;
    }
    private void loadToken() {
        ContextWrapper context = MainApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);

        // No saved token leaves the field null.
        if (token == null) {
            return;
        }

        this.token = token;
    }

    private void saveToken() {
        ContextWrapper context = MainApplication.getInstance();

        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Writing null, as clearToken does, removes the key. apply() updates memory at once and
        // writes to disk in the background.
        editor.putString("token", token);

        editor.apply();
    }

}

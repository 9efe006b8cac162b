/* Part of the stand-in servers (see StandInServer): the account API (/ws/ega/openid/framework/...): accounts, sign-in, registration, verification and password reset. */
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public final class AccountPaths implements Paths {
    /** The verification level that the app reads as "not verified". */
    public static final String UNVERIFIED = "Unverified";
    public static final String VERIFIED = "Verified";

    private final StandInServer server;
    /** The accounts, by user id. */
    final Map<String, Account> accounts = new LinkedHashMap<>();

    AccountPaths(StandInServer server) {
        this.server = server;
    }

    /** One sign-in account as the account server keeps it. */
    public static final class Account {
        public String userId;
        public String userName;
        public String password;
        public String citizenId;
        public String initial;
        public String firstName;
        public String middleName;
        public String lastName;
        public String email;
        public String mobile;
        /** The token that user/authentication hands out and user/profile takes. */
        public String personalToken;
        public String citizenIdLevel = UNVERIFIED;
        public String emailLevel = UNVERIFIED;
        public String mobileLevel = UNVERIFIED;
    }

    @Override
    public synchronized void clear() {
        accounts.clear();
    }

    /** Adds an account (as registration would) and returns it. */
    public synchronized Account addAccount(String userName, String password, String citizenId,
                                           String firstName, String lastName, String email, String mobile) {
        Account a = new Account();
        a.userId = UUID.randomUUID().toString();
        a.userName = userName;
        a.password = password;
        a.citizenId = citizenId;
        a.firstName = firstName;
        a.lastName = lastName;
        a.email = email;
        a.mobile = mobile;
        a.personalToken = UUID.randomUUID().toString();
        accounts.put(a.userId, a);
        return a;
    }

    /** The account with this user id or username, or null. */
    public synchronized Account account(String userIdOrName) {
        Account a = accounts.get(userIdOrName);
        return a != null ? a : find(userIdOrName, null, null);
    }

    /** The first account whose username, personal token or citizen id is the given one (nulls match nothing). */
    synchronized Account find(String userName, String personalToken, String citizenId) {
        for (Account a : accounts.values()) {
            if (userName != null && userName.equalsIgnoreCase(a.userName)
                    || personalToken != null && personalToken.equals(a.personalToken)
                    || citizenId != null && citizenId.equals(a.citizenId)) {
                return a;
            }
        }
        return null;
    }

    /** The account's profile with the keys of the app's UserProfile. */
    static JsonObject profile(Account a) {
        JsonObject p = new JsonObject();
        p.addProperty("UserId", a.userId);
        p.addProperty("UserName", a.userName);
        p.addProperty("PersonalToken", a.personalToken);
        p.addProperty("UserSystemType", 1);
        p.add("Initial", value(a.initial, UNVERIFIED));
        p.add("FirstName", value(a.firstName, UNVERIFIED));
        p.add("MiddleName", value(a.middleName, UNVERIFIED));
        p.add("LastName", value(a.lastName, UNVERIFIED));
        p.add("FullName", value(a.firstName + " " + a.lastName, UNVERIFIED));
        p.add("CitizenId", value(a.citizenId, a.citizenIdLevel));
        p.add("Email", value(a.email, a.emailLevel));
        p.add("Mobile", value(a.mobile, a.mobileLevel));
        p.add("LoginField", loginField(a));
        return p;
    }

    /** The LoginField of a sign-in or registration answer: the username, and how far the account is verified. */
    static JsonObject loginField(Account a) {
        JsonObject f = new JsonObject();
        f.addProperty("VerifiedField", "UserName");
        f.addProperty("VerifiedLevel", a.citizenIdLevel);
        return f;
    }

    private static JsonObject value(String value, String level) {
        JsonObject v = new JsonObject();
        v.addProperty("Value", value);
        v.addProperty("VerifiedLevel", level);
        return v;
    }

    @Override
    public synchronized MockResponse serve(Request request) {
        return null;
    }
}

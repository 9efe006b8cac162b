/* Part of the stand-in servers (see StandInServer): the account API (/ws/ega/openid/framework/...): accounts, sign-in, registration, verification and password reset. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public final class AccountPaths implements Paths {
    /** The verification level that the app reads as "not verified". */
    public static final String UNVERIFIED = "Unverified";
    public static final String VERIFIED = "Verified";

    private final StandInServer server;
    /** The accounts, by user id. */
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The civil registry that the citizen id verifications check against, by citizen id. */
    final Map<String, Citizen> citizens = new LinkedHashMap<>();
    /** Citizen ids that passed a verification, so that their registration counts as verified. */
    final Set<String> verifiedCitizenIds = new HashSet<>();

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
        /** The application that the account was registered through, as application/usage lists it. */
        public String appName = "แอปพลิเคชันนัดหมาย";
    }

    /** One person in the civil registry: what the identity checks compare. */
    public static final class Citizen {
        public String citizenId;
        public String firstName;
        public String lastName;
        /** yyyyMMdd in the Gregorian calendar, as the app sends DateOfBirth. */
        public String dateOfBirth;
        public String laserCode;
        public String fatherFirstName;
        public String motherFirstName;
    }

    @Override
    public synchronized void clear() {
        accounts.clear();
        citizens.clear();
        verifiedCitizenIds.clear();
    }

    /** Adds a person to the civil registry that the identity verifications check against. */
    public synchronized Citizen addCitizen(String citizenId, String firstName, String lastName, String dateOfBirth,
                                           String laserCode, String fatherFirstName, String motherFirstName) {
        Citizen c = new Citizen();
        c.citizenId = citizenId;
        c.firstName = firstName;
        c.lastName = lastName;
        c.dateOfBirth = dateOfBirth;
        c.laserCode = laserCode;
        c.fatherFirstName = fatherFirstName;
        c.motherFirstName = motherFirstName;
        citizens.put(citizenId, c);
        return c;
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
        String prefix = "/ws/ega/openid/framework";
        if (request.is("GET", "/agreementmobile.aspx")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h3>ข้อตกลงการใช้บริการ</h3></body></html>");
        }
        if (!request.path.startsWith(prefix)) {
            return null;
        }
        String path = request.path.substring(prefix.length());
        JsonObject body = request.json();
        if (request.is("GET", prefix + "/username/checking")) {
            Account a = find(request.query("username"), null, null);
            JsonObject r = new JsonObject();
            r.addProperty("IsUserNameExist", a != null);
            r.addProperty("UserId", a != null ? a.userId : null);
            return Replies.ok(r);
        }
        if (request.is("GET", prefix + "/email/checking")) {
            String email = request.query("email");
            boolean exists = false;
            for (Account a : accounts.values()) {
                exists |= email != null && email.equalsIgnoreCase(a.email);
            }
            JsonObject r = new JsonObject();
            r.addProperty("IsEmailExist", exists);
            return Replies.ok(r);
        }
        if (request.is("GET", prefix + "/citizenid/checking")) {
            // The app reads any error here as "this citizen id already has an account".
            if (find(null, null, request.query("citizenId")) != null) {
                return fail("04001", "เลขประจำตัวประชาชนนี้มีบัญชีผู้ใช้แล้ว");
            }
            JsonObject r = new JsonObject();
            r.addProperty("IsCitizenIdExist", false);
            return Replies.ok(r);
        }
        if (request.is("GET", prefix + "/user/application/usage")) {
            JsonArray usage = new JsonArray();
            for (Account a : accounts.values()) {
                if (a.citizenId != null && a.citizenId.equals(request.query("citizenId"))) {
                    JsonObject app = new JsonObject();
                    app.addProperty("AppId", a.userId);
                    app.addProperty("AppName", a.appName);
                    usage.add(app);
                }
            }
            JsonObject r = new JsonObject();
            r.add("Usage", usage);
            return Replies.ok(r);
        }
        if (request.is("POST", prefix + "/user/authentication")) {
            // The username field also takes the citizen id (the duplicate-id screen sends people
            // back to sign in with it).
            String name = string(body, "UserName");
            Account a = find(name, null, null);
            if (a == null) {
                a = find(null, null, name);
            }
            if (a == null || !a.password.equals(string(body, "Password"))) {
                return fail("01001", "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง");
            }
            return Replies.ok(loginResponse(a));
        }
        if (request.is("POST", prefix + "/user/profile")) {
            Account a = find(null, string(body, "PersonalToken"), null);
            if (a == null) {
                return fail("01002", "ไม่พบบัญชีผู้ใช้");
            }
            return Replies.ok(profile(a));
        }
        if (request.is("POST", prefix + "/user/registration")) {
            String userName = string(body, "UserName");
            String password = string(body, "Password");
            String citizenId = string(body, "CitizenId");
            if (isEmpty(userName) || isEmpty(password) || isEmpty(string(body, "FirstName"))
                    || isEmpty(string(body, "LastName")) || isEmpty(string(body, "Mobile"))) {
                return fail("02001", "ข้อมูลการลงทะเบียนไม่ครบ");
            }
            if (find(userName, null, null) != null) {
                return fail("02002", "ชื่อผู้ใช้นี้มีผู้ใช้งานแล้ว");
            }
            if (!isEmpty(citizenId) && find(null, null, citizenId) != null) {
                return fail("02003", "เลขประจำตัวประชาชนนี้มีบัญชีผู้ใช้แล้ว");
            }
            Account a = addAccount(userName, password, citizenId, string(body, "FirstName"),
                    string(body, "LastName"), string(body, "Email"), string(body, "Mobile"));
            a.initial = string(body, "Initial");
            a.middleName = string(body, "MiddleName");
            if (verifiedCitizenIds.contains(citizenId)) {
                a.citizenIdLevel = VERIFIED;
            }
            return Replies.ok(loginResponse(a));
        }
        if (request.method.equals("POST") && (path.equals("/user/verification/citizenid/v1")
                || path.equals("/user/verification/citizenid/v2")
                || path.equals("/user/registration/verification/citizenid/v1")
                || path.equals("/user/registration/verification/citizenid/v2"))) {
            return verifyCitizen(body, path.startsWith("/user/registration"), path.endsWith("v2"));
        }
        return null;
    }

    /**
     * The identity checks: v1 for someone registering, v2 for a signed-in account (its personal
     * token), by laser code and birth date, or (the registration/ paths) by the parents' first names.
     */
    private MockResponse verifyCitizen(JsonObject body, boolean byParents, boolean forAccount) {
        Account account = null;
        if (forAccount) {
            account = find(null, string(body, "PersonalToken"), null);
            if (account == null) {
                return fail("01002", "ไม่พบบัญชีผู้ใช้");
            }
        }
        Citizen c = citizens.get(string(body, "CitizenId"));
        boolean match = c != null && c.firstName.equals(string(body, "FirstName"))
                && c.lastName.equals(string(body, "LastName"))
                && (byParents
                ? c.fatherFirstName.equals(string(body, "FatherFirstName"))
                && c.motherFirstName.equals(string(body, "MotherFirstName"))
                : c.laserCode.equalsIgnoreCase(string(body, "LaserCode"))
                && c.dateOfBirth.equals(string(body, "DateOfBirth")));
        if (!match) {
            return fail("03001", "ข้อมูลไม่ตรงกับทะเบียนราษฎร");
        }
        verifiedCitizenIds.add(c.citizenId);
        if (account != null) {
            account.citizenId = c.citizenId;
            account.citizenIdLevel = VERIFIED;
        }
        JsonObject r = new JsonObject();
        r.addProperty("TransactionId", UUID.randomUUID().toString());
        r.addProperty("VerificationResult", true);
        r.addProperty("VerifiedField", "CitizenId");
        r.addProperty("VerifiedLevel", VERIFIED);
        return Replies.ok(r);
    }

    private static JsonObject loginResponse(Account a) {
        JsonObject r = new JsonObject();
        r.addProperty("UserSystemType", 1);
        r.addProperty("PersonalToken", a.personalToken);
        r.addProperty("UserId", a.userId);
        r.add("LoginField", loginField(a));
        return r;
    }

    /** An account-server error: HTTP 400 with the envelope, its MessageCode a string as the app reads it. */
    static MockResponse fail(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("MessageCode", code);
        body.addProperty("Message", message);
        body.add("Result", null);
        return Replies.json(400, body);
    }

    static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/* Part of the stand-in servers (see StandInServer): the account API (/ws/ega/openid/framework/...): accounts, sign-in, registration, verification and password reset. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * Answers account API requests out of in-memory maps: accounts by user id, a civil registry by
 * citizen id, citizen ids that passed verification, password resets by transaction id, and the
 * last SMS code per mobile number. serve picks a handler by method and path; a path it does not
 * know gives null. Errors come from fail as HTTP 400, and successes go through Replies.ok. A reset
 * runs either through step1, step2, step3 and then step4 (or viatoken), or through lasercode and
 * then viatoken, with each step after the first finding its Reset by TransactionId. clear empties
 * every map and the mail list.
 */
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
        resets.clear();
        sms.clear();
        mails.clear();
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
        return addAccount(UUID.randomUUID().toString(), userName, password, citizenId, firstName, lastName, email, mobile);
    }

    /** Adds an account under the given user id (the one the hospital's records know it by) and returns it. */
    public synchronized Account addAccount(String userId, String userName, String password, String citizenId,
                                           String firstName, String lastName, String email, String mobile) {
        Account a = new Account();
        a.userId = userId;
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

    /** The account's profile with the keys of the app's UserProfile, as user/profile answers it. */
    public static JsonObject profile(Account a) {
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
        if (request.is("POST", prefix + "/user/token/validity")) {
            // Valid while an account holds this personal token.
            return Replies.ok(find(null, string(body, "PersonalToken"), null) != null);
        }
        if (request.is("GET", prefix + "/username/checking")) {
            Account a = find(request.query("username"), null, null);
            JsonObject r = new JsonObject();
            r.addProperty("IsUserNameExist", a != null);
            r.addProperty("UserId", a != null ? a.userId : null);
            return Replies.ok(r);
        }
        if (request.is("GET", prefix + "/email/checking")) {
            // The app reads any error here as "this e-mail already has an account".
            String email = request.query("email");
            for (Account a : accounts.values()) {
                if (email != null && email.equalsIgnoreCase(a.email)) {
                    return fail("04002", "อีเมลนี้มีบัญชีผู้ใช้แล้ว");
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("IsEmailExist", false);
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
        return serveChanges(request, path, body);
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

    // ---- Password reset and change, profile update, email and mobile verification ----

    /** A password reset in progress: the accounts that step1 found (by their token) and the one chosen. */
    static final class Reset {
        final Map<String, Account> found = new HashMap<>();
        Account account;
        /** The token that lasercode issues and viatoken takes. */
        String token;
    }

    /** An SMS code sent to a mobile number, with the reference the app shows beside it. */
    static final class Sms {
        String refCode;
        String code;
    }

    private final Random random = new Random();
    /** Password resets by transaction id. */
    final Map<String, Reset> resets = new HashMap<>();
    /** The last SMS code sent to each mobile number. */
    final Map<String, Sms> sms = new HashMap<>();
    /** The mails sent, as "address: what". */
    final List<String> mails = Collections.synchronizedList(new ArrayList<>());

    /** The code of the last SMS that the stand-in sent to this number, or null. */
    public synchronized String smsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    /** The mails sent so far, as "address: what". */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    private Sms sendSms(String mobile) {
        Sms s = new Sms();
        s.refCode = Integer.toString(36 * 36 * 36 + random.nextInt(35 * 36 * 36 * 36), 36).toUpperCase();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(mobile, s);
        return s;
    }

    /** The reply of step3 and otp/resending (the app's RequestResponse). */
    private static JsonObject requestResult(String transactionId, String via, String refCode) {
        JsonObject r = new JsonObject();
        r.addProperty("TransactionId", transactionId);
        r.addProperty("RequestResult", true);
        r.addProperty("ChangeVia", via);
        r.addProperty("RefCode", refCode);
        return r;
    }

    /** The reply of step4 and viatoken (the app's ChangeResultResponse): the account signed in. */
    private static JsonObject changeResult(Account a) {
        JsonObject r = loginResponse(a);
        r.addProperty("ChangeResult", true);
        return r;
    }

    private MockResponse serveChanges(Request request, String path, JsonObject body) {
        if (!request.method.equals("POST") || !path.startsWith("/user/")) {
            return null;
        }
        path = path.substring("/user".length());
        if (path.startsWith("/password/resetting/")) {
            return serveReset(path.substring("/password/resetting/".length()), body);
        }
        Account a = find(null, isEmpty(string(body, "PersonalToken")) ? null : string(body, "PersonalToken"), null);
        switch (path) {
            case "/password/changing":
                if (a == null) {
                    return fail("01002", "ไม่พบบัญชีผู้ใช้");
                }
                if (!a.password.equals(string(body, "OldPass"))) {
                    return fail("05001", "รหัสผ่านเดิมไม่ถูกต้อง");
                }
                a.password = string(body, "NewPass");
                return Replies.ok(true);
            case "/updating":
                if (a == null) {
                    return fail("01002", "ไม่พบบัญชีผู้ใช้");
                }
                if (body.has("Initial")) a.initial = string(body, "Initial");
                if (body.has("FirstName")) a.firstName = string(body, "FirstName");
                if (body.has("MiddleName")) a.middleName = string(body, "MiddleName");
                if (body.has("LastName")) a.lastName = string(body, "LastName");
                if (body.has("CitizenId")) a.citizenId = string(body, "CitizenId");
                if (body.has("Email") && !string(body, "Email").equals(a.email)) {
                    a.email = string(body, "Email");
                    a.emailLevel = UNVERIFIED;
                }
                if (body.has("Mobile") && !string(body, "Mobile").equals(a.mobile)) {
                    a.mobile = string(body, "Mobile");
                    a.mobileLevel = UNVERIFIED;
                }
                return Replies.ok(true);
            case "/verification/email":
                if (a == null || isEmpty(string(body, "Email"))) {
                    return fail("01002", "ไม่พบบัญชีผู้ใช้");
                }
                mails.add(string(body, "Email") + ": email verification");
                return Replies.ok(true);
            case "/verification/mobile": {
                if (a == null || isEmpty(string(body, "MobileNumber"))) {
                    return fail("01002", "ไม่พบบัญชีผู้ใช้");
                }
                JsonObject r = new JsonObject();
                r.addProperty("Result", true);
                r.addProperty("RefCode", sendSms(string(body, "MobileNumber")).refCode);
                return Replies.ok(r);
            }
            case "/verification/mobile/otp": {
                if (a == null) {
                    return fail("01002", "ไม่พบบัญชีผู้ใช้");
                }
                Sms s = sms.get(a.mobile);
                if (s == null || !s.refCode.equals(string(body, "RefCode")) || !s.code.equals(string(body, "Otp"))) {
                    return fail("05002", "รหัส OTP ไม่ถูกต้อง");
                }
                sms.remove(a.mobile);
                a.mobileLevel = VERIFIED;
                JsonObject r = new JsonObject();
                r.addProperty("VerificationResult", "Success");
                r.addProperty("VerifiedField", "Mobile");
                r.addProperty("VerifiedLevel", VERIFIED);
                return Replies.ok(r);
            }
            default:
                return null;
        }
    }

    private MockResponse serveReset(String step, JsonObject body) {
        if (step.equals("step1")) {
            String data = string(body, "UserData");
            Reset reset = new Reset();
            JsonArray found = new JsonArray();
            for (Account a : accounts.values()) {
                if (!isEmpty(data) && (data.equalsIgnoreCase(a.userName) || data.equals(a.citizenId)
                        || data.equalsIgnoreCase(a.email) || data.equals(a.mobile))) {
                    String token = UUID.randomUUID().toString();
                    reset.found.put(token, a);
                    JsonObject item = new JsonObject();
                    item.addProperty("ItemDetail", "ชื่อผู้ใช้ : " + a.userName + ",ชื่อ : " + a.firstName + " " + a.lastName);
                    item.addProperty("Token", token);
                    found.add(item);
                }
            }
            if (found.size() == 0) {
                return fail("01002", "ไม่พบบัญชีผู้ใช้");
            }
            String transactionId = UUID.randomUUID().toString();
            resets.put(transactionId, reset);
            JsonObject r = new JsonObject();
            r.addProperty("TransactionId", transactionId);
            r.add("FoundUsers", found);
            return Replies.ok(r);
        }
        if (step.equals("lasercode")) {
            Citizen c = citizens.get(string(body, "CitizenId"));
            Account a = find(null, null, string(body, "CitizenId"));
            if (c == null || a == null || !c.firstName.equals(string(body, "FirstName")) || !c.lastName.equals(string(body, "LastName"))
                    || !c.laserCode.equalsIgnoreCase(string(body, "LaserCode")) || !c.dateOfBirth.equals(string(body, "DateOfBirth"))) {
                return fail("03001", "ข้อมูลไม่ตรงกับทะเบียนราษฎร");
            }
            Reset reset = new Reset();
            reset.account = a;
            reset.token = UUID.randomUUID().toString();
            String transactionId = UUID.randomUUID().toString();
            resets.put(transactionId, reset);
            JsonObject r = new JsonObject();
            r.addProperty("TransactionId", transactionId);
            r.addProperty("Token", reset.token);
            return Replies.ok(r);
        }
        String transactionId = string(body, "TransactionId");
        Reset reset = transactionId == null ? null : resets.get(transactionId);
        if (reset == null) {
            return fail("05003", "ไม่พบรายการเปลี่ยนรหัสผ่าน");
        }
        if (step.equals("step2")) {
            reset.account = reset.found.get(string(body, "UserToken"));
            if (reset.account == null) {
                return fail("01002", "ไม่พบบัญชีผู้ใช้");
            }
            JsonArray via = new JsonArray();
            if (!isEmpty(reset.account.email)) via.add("Email");
            if (!isEmpty(reset.account.mobile)) via.add("Mobile");
            if (!isEmpty(reset.account.citizenId)) via.add("LaserCode");
            JsonObject r = new JsonObject();
            r.add("CanChangeVia", via);
            return Replies.ok(r);
        }
        Account a = reset.account;
        if (a == null) {
            return fail("01002", "ไม่พบบัญชีผู้ใช้");
        }
        switch (step) {
            case "step3": {
                String via = string(body, "ChangeVia");
                if ("Mobile".equals(via)) {
                    return Replies.ok(requestResult(transactionId, via, sendSms(a.mobile).refCode));
                }
                if ("Email".equals(via)) {
                    mails.add(a.email + ": password reset");
                    return Replies.ok(requestResult(transactionId, via, null));
                }
                if ("LaserCode".equals(via)) {
                    return Replies.ok(requestResult(transactionId, via, null));
                }
                return fail("05004", "ไม่รองรับช่องทางนี้");
            }
            case "otp/resending":
                return Replies.ok(requestResult(transactionId, "Mobile", sendSms(a.mobile).refCode));
            case "step4": {
                Sms s = sms.get(a.mobile);
                if (s == null || !s.refCode.equals(string(body, "RefCode")) || !s.code.equals(string(body, "VerificationCode"))) {
                    return fail("05002", "รหัส OTP ไม่ถูกต้อง");
                }
                sms.remove(a.mobile);
                resets.remove(transactionId);
                a.password = string(body, "NewPass");
                return Replies.ok(changeResult(a));
            }
            case "viatoken":
                if (reset.token == null || !reset.token.equals(string(body, "Token"))) {
                    return fail("05003", "ไม่พบรายการเปลี่ยนรหัสผ่าน");
                }
                resets.remove(transactionId);
                a.password = string(body, "NewPass");
                return Replies.ok(changeResult(a));
            default:
                return null;
        }
    }
}

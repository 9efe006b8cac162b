/* Part of the stand-in servers (see StandInServer): the account API (/ws/ega/openid/framework/...): accounts, sign-in, registration, verification and password reset. */
package standin;

import com.google.gson.JsonObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
        resets.clear();
        sms.clear();
        mails.clear();
        idCards.clear();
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
        MockResponse changes = serveChanges(request);
        if (changes != null) {
            return changes;
        }
        return null;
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

    private static final String BASE = "/ws/ega/openid/framework/user";
    private final Random random = new Random();
    /** Password resets by transaction id. */
    final Map<String, Reset> resets = new HashMap<>();
    /** The last SMS code sent to each mobile number. */
    final Map<String, Sms> sms = new HashMap<>();
    /** The mails sent, as "address: what". */
    final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    /** ID cards (laser code and birth date yyyyMMdd) by citizen id, as the citizen registry knows them. */
    final Map<String, String[]> idCards = new HashMap<>();

    /** The code of the last SMS that the stand-in sent to this number, or null. */
    public synchronized String smsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    /** The mails sent so far, as "address: what". */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** Registers a citizen's ID card: its laser code and the birth date (yyyyMMdd, Gregorian). */
    public synchronized void addIdCard(String citizenId, String laserCode, String dateOfBirth) {
        idCards.put(citizenId, new String[]{laserCode, dateOfBirth});
    }

    private Sms sendSms(String mobile) {
        Sms s = new Sms();
        s.refCode = Integer.toString(36 * 36 * 36 + random.nextInt(35 * 36 * 36 * 36), 36).toUpperCase();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(mobile, s);
        return s;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static MockResponse wrong(String message) {
        return Replies.error(400, 400, message);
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
        JsonObject r = new JsonObject();
        r.addProperty("ChangeResult", true);
        r.addProperty("UserSystemType", 1);
        r.addProperty("PersonalToken", a.personalToken);
        r.addProperty("UserId", a.userId);
        r.add("LoginField", loginField(a));
        return r;
    }

    private MockResponse serveChanges(Request request) {
        if (!request.method.equals("POST") || !request.path.startsWith(BASE + "/")) {
            return null;
        }
        String path = request.path.substring(BASE.length());
        JsonObject body = request.json();
        if (path.startsWith("/password/resetting/")) {
            return serveReset(path.substring("/password/resetting/".length()), body);
        }
        Account a = find(null, empty(str(body, "PersonalToken")) ? null : str(body, "PersonalToken"), null);
        switch (path) {
            case "/profile":
                return a == null ? wrong("ไม่พบผู้ใช้งาน") : Replies.ok(profile(a));
            case "/password/changing":
                if (a == null) {
                    return wrong("ไม่พบผู้ใช้งาน");
                }
                if (!a.password.equals(str(body, "OldPass"))) {
                    return wrong("รหัสผ่านเดิมไม่ถูกต้อง");
                }
                a.password = str(body, "NewPass");
                return Replies.ok(true);
            case "/updating":
                if (a == null) {
                    return wrong("ไม่พบผู้ใช้งาน");
                }
                if (body.has("Initial")) a.initial = str(body, "Initial");
                if (body.has("FirstName")) a.firstName = str(body, "FirstName");
                if (body.has("MiddleName")) a.middleName = str(body, "MiddleName");
                if (body.has("LastName")) a.lastName = str(body, "LastName");
                if (body.has("CitizenId")) a.citizenId = str(body, "CitizenId");
                if (body.has("Email") && !str(body, "Email").equals(a.email)) {
                    a.email = str(body, "Email");
                    a.emailLevel = UNVERIFIED;
                }
                if (body.has("Mobile") && !str(body, "Mobile").equals(a.mobile)) {
                    a.mobile = str(body, "Mobile");
                    a.mobileLevel = UNVERIFIED;
                }
                return Replies.ok(true);
            case "/verification/email":
                if (a == null || empty(str(body, "Email"))) {
                    return wrong("ไม่พบผู้ใช้งาน");
                }
                mails.add(str(body, "Email") + ": email verification");
                return Replies.ok(true);
            case "/verification/mobile": {
                if (a == null || empty(str(body, "MobileNumber"))) {
                    return wrong("ไม่พบผู้ใช้งาน");
                }
                JsonObject r = new JsonObject();
                r.addProperty("Result", true);
                r.addProperty("RefCode", sendSms(str(body, "MobileNumber")).refCode);
                return Replies.ok(r);
            }
            case "/verification/mobile/otp": {
                if (a == null) {
                    return wrong("ไม่พบผู้ใช้งาน");
                }
                Sms s = sms.get(a.mobile);
                if (s == null || !s.refCode.equals(str(body, "RefCode")) || !s.code.equals(str(body, "Otp"))) {
                    return wrong("รหัส OTP ไม่ถูกต้อง");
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
            String data = str(body, "UserData");
            Reset reset = new Reset();
            JsonArray found = new JsonArray();
            for (Account a : accounts.values()) {
                if (!empty(data) && (data.equalsIgnoreCase(a.userName) || data.equals(a.citizenId)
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
                return wrong("ไม่พบบัญชีผู้ใช้งาน");
            }
            String transactionId = UUID.randomUUID().toString();
            resets.put(transactionId, reset);
            JsonObject r = new JsonObject();
            r.addProperty("TransactionId", transactionId);
            r.add("FoundUsers", found);
            return Replies.ok(r);
        }
        if (step.equals("lasercode")) {
            String[] card = idCards.get(str(body, "CitizenId"));
            Account a = find(null, null, str(body, "CitizenId"));
            if (card == null || a == null || !card[0].equals(str(body, "LaserCode")) || !card[1].equals(str(body, "DateOfBirth"))
                    || !a.firstName.equals(str(body, "FirstName")) || !a.lastName.equals(str(body, "LastName"))) {
                return wrong("ข้อมูลบัตรประชาชนไม่ถูกต้อง");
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
        String transactionId = str(body, "TransactionId");
        Reset reset = transactionId == null ? null : resets.get(transactionId);
        if (reset == null) {
            return wrong("ไม่พบรายการเปลี่ยนรหัสผ่าน");
        }
        if (step.equals("step2")) {
            reset.account = reset.found.get(str(body, "UserToken"));
            if (reset.account == null) {
                return wrong("ไม่พบบัญชีผู้ใช้งาน");
            }
            JsonArray via = new JsonArray();
            if (!empty(reset.account.email)) via.add("Email");
            if (!empty(reset.account.mobile)) via.add("Mobile");
            if (!empty(reset.account.citizenId)) via.add("LaserCode");
            JsonObject r = new JsonObject();
            r.add("CanChangeVia", via);
            return Replies.ok(r);
        }
        Account a = reset.account;
        if (a == null) {
            return wrong("ไม่พบบัญชีผู้ใช้งาน");
        }
        switch (step) {
            case "step3": {
                String via = str(body, "ChangeVia");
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
                return wrong("ไม่รองรับช่องทางนี้");
            }
            case "otp/resending":
                return Replies.ok(requestResult(transactionId, "Mobile", sendSms(a.mobile).refCode));
            case "step4": {
                Sms s = sms.get(a.mobile);
                if (s == null || !s.refCode.equals(str(body, "RefCode")) || !s.code.equals(str(body, "VerificationCode"))) {
                    return wrong("รหัส OTP ไม่ถูกต้อง");
                }
                sms.remove(a.mobile);
                resets.remove(transactionId);
                a.password = str(body, "NewPass");
                return Replies.ok(changeResult(a));
            }
            case "viatoken":
                if (reset.token == null || !reset.token.equals(str(body, "Token"))) {
                    return wrong("ไม่พบรายการเปลี่ยนรหัสผ่าน");
                }
                resets.remove(transactionId);
                a.password = str(body, "NewPass");
                return Replies.ok(changeResult(a));
            default:
                return null;
        }
    }
}

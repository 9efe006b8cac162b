/* Part of the stand-in servers (see StandInServer): the JSON envelopes that the app's DTOs read. */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

final class Replies {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final int OK = 200;

    private Replies() {
    }

    /** {"MessageCode":200,"Message":...,"RequstTime":...,"Result":result} with HTTP 200. */
    static MockResponse ok(Object result) {
        return envelope(200, OK, "สำเร็จ", result);
    }

    /** An error envelope with the given HTTP status and MessageCode. */
    static MockResponse error(int httpStatus, int messageCode, String message) {
        return envelope(httpStatus, messageCode, message, null);
    }

    /** A refusal of the gateway's token check: HTTP 401 with the error envelope, as the app parses it. */
    static MockResponse unauthorized() {
        return error(401, 401, "ไม่ได้รับอนุญาตให้เข้าใช้งาน");
    }

    static MockResponse json(int httpStatus, JsonObject body) {
        return new MockResponse().setResponseCode(httpStatus)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static MockResponse envelope(int httpStatus, int code, String message, Object result) {
        JsonObject body = new JsonObject();
        body.addProperty("MessageCode", code);
        body.addProperty("Message", message);
        body.addProperty("RequstTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date()));
        body.add("Result", GSON.toJsonTree(result));
        return json(httpStatus, body);
    }
}

/* Part of the stand-in servers (see StandInServer): the appointment API's news, announcement, map, video and activity-log paths. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class ContentPaths implements Paths {
    private final StandInServer server;
    /** News items (RssItem keys), in the order the feed lists them. */
    final List<JsonObject> news = new ArrayList<>();
    /** Announcements (Advertisement keys) by AdvertisementId, in the order they were published. */
    final Map<String, JsonObject> announcements = new LinkedHashMap<>();
    /** Hospital places (MapLocation keys). */
    final List<JsonObject> places = new ArrayList<>();
    /** Activity-log entries (Notification2 keys), newest last. */
    final List<JsonObject> notifications = new ArrayList<>();
    /** Unread notifications (the app icon's count on the server's side), by user id. */
    final Map<String, Integer> unread = new HashMap<>();
    /** The registration video that /video names ({"Id", "Url"}), or null while none is set. */
    private JsonObject video;

    ContentPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized void clear() {
        news.clear();
        announcements.clear();
        places.clear();
        notifications.clear();
        unread.clear();
        video = null;
    }

    /** Sets the registration video that /video names. */
    public synchronized void setVideo(String id, String url) {
        JsonObject v = new JsonObject();
        v.addProperty("Id", id);
        v.addProperty("Url", url);
        video = v;
    }

    /** Adds a news item to the end of the feed. */
    public synchronized JsonObject addNews(String title, String link, String enclosure, String publishDate) {
        JsonObject n = new JsonObject();
        n.addProperty("Title", title);
        n.addProperty("Link", link);
        n.addProperty("Description", title);
        n.addProperty("PublishDate_TH", publishDate);
        n.addProperty("Enclosure", enclosure);
        news.add(n);
        return n;
    }

    /** Publishes an announcement; dates as yyyy-MM-ddTHH:mm:ss. */
    public synchronized JsonObject addAnnouncement(String id, String subject, String detail,
                                                   String publishDate, String endDate) {
        JsonObject a = new JsonObject();
        a.addProperty("AdvertisementId", id);
        a.addProperty("Subject", subject);
        a.addProperty("Detail", detail);
        a.addProperty("PublishDateTH", publishDate);
        a.addProperty("EndDateTH", endDate);
        a.addProperty("CreateDateTH", publishDate);
        a.addProperty("IsNew", 0);
        a.addProperty("Status", 1);
        announcements.put(id, a);
        return a;
    }

    /** Adds a hospital place to the map. */
    public synchronized JsonObject addPlace(String id, String name, String description, double latitude,
                                            double longitude, String phoneNo, String website, String busNo) {
        JsonObject p = new JsonObject();
        p.addProperty("MapId", id);
        p.addProperty("Name", name);
        p.addProperty("Description", description);
        p.addProperty("Latitude", latitude);
        p.addProperty("Longtitude", longitude);
        p.addProperty("ImageName", "");
        p.addProperty("PhoneNo", phoneNo);
        p.addProperty("Website", website);
        p.addProperty("BusNo", busNo);
        places.add(p);
        return p;
    }

    /**
     * Logs a notification sent to a user: its Data is the push's NotiData text
     * ({"Type":type,"Data":{"apt":ref,"s":code}}); createDateTime as yyyy-MM-ddTHH:mm:ss.
     */
    public synchronized JsonObject addNotification(String id, String userId, int type, String message,
                                                   String ref, String code, String createDateTime) {
        JsonObject data = new JsonObject();
        data.addProperty("apt", ref);
        data.addProperty("s", code);
        JsonObject notiData = new JsonObject();
        notiData.addProperty("Type", type);
        notiData.add("Data", data);
        JsonObject n = new JsonObject();
        n.addProperty("Id", id);
        n.addProperty("UserId", userId);
        n.addProperty("Type", type);
        n.addProperty("Message", message);
        n.addProperty("Data", Replies.GSON.toJson(notiData));
        n.addProperty("CreateDateTimeTH", createDateTime);
        notifications.add(n);
        return n;
    }

    /** Counts one more unread notification for the user, as a push would. */
    public synchronized void addUnread(String userId) {
        unread.merge(userId, 1, Integer::sum);
    }

    public synchronized int unread(String userId) {
        return unread.getOrDefault(userId, 0);
    }

    @Override
    public synchronized MockResponse serve(Request request) {
        if (request.is("GET", "/ws/med/v3/video")) {
            return video == null ? Replies.error(404, 404, "ไม่พบวิดีโอ") : Replies.ok(video);
        }
        if (request.is("GET", "/ws/med/v3/news/get")) {
            return Replies.ok(page(news, request));
        }
        if (request.is("GET", "/ws/med/v3/advertisement/get")) {
            List<JsonObject> all = new ArrayList<>(announcements.values());
            List<JsonObject> page = page(all, request);
            JsonObject result = new JsonObject();
            result.addProperty("Total", page.size());
            result.addProperty("TotalAll", all.size());
            result.add("Result", Replies.GSON.toJsonTree(page));
            return Replies.ok(result);
        }
        if (request.is("GET", "/ws/med/v3/advertisement/get/single")) {
            JsonObject a = announcements.get(request.query("advertisementId"));
            if (a == null) {
                return Replies.error(404, 404, "ไม่พบประกาศ");
            }
            return Replies.ok(a);
        }
        if (request.is("GET", "/ws/med/v3/map/get")) {
            return Replies.ok(places);
        }
        if (request.is("GET", "/ws/med/v3/notification/get")) {
            String userId = request.query("userId");
            List<JsonObject> mine = new ArrayList<>();
            for (int i = notifications.size() - 1; i >= 0; i--) {
                if (notifications.get(i).get("UserId").getAsString().equals(userId)) {
                    mine.add(notifications.get(i));
                }
            }
            List<JsonObject> page = page(mine, request);
            JsonObject result = new JsonObject();
            result.addProperty("Total", page.size());
            result.addProperty("TotalAll", mine.size());
            result.add("Notification", Replies.GSON.toJsonTree(page));
            return Replies.ok(result);
        }
        if (request.is("PUT", "/ws/med/v3/notification/clear")) {
            JsonElement body = new JsonParser().parse(request.body);
            String userId = body.isJsonPrimitive() ? body.getAsString() : body.toString();
            unread.remove(userId);
            return Replies.ok(true);
        }
        return null;
    }

    /** The 1-based page of page size pageSize that the request asks for. */
    private static List<JsonObject> page(List<JsonObject> all, Request request) {
        int page = Integer.parseInt(request.query("page"));
        int size = Integer.parseInt(request.query("pageSize"));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}

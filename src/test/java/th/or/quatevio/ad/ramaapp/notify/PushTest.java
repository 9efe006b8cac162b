/*
 * Feeds Firebase data messages straight to the app's MyFirebaseMessagingService and checks what
 * they cause: system notifications and the activity stacks their taps open,
 * MainActivity.currentMenu, in-app pop-ups, requests to the server and the stored Patient. A
 * push's "param" is JSON holding either NotiData, with a Type and Data giving an id in "apt" and a
 * status in "s", or a chat Message. The tests expect nothing to happen while no user id is stored,
 * then cover types 1 to 4 and a chat message. A home-screen entry registered with the package
 * manager lets badges() read, in order, the badge counts the app broadcasts.
 */
package th.or.quatevio.ad.ramaapp.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.fcm.MyFirebaseMessagingService;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;
import th.or.quatevio.ad.ramaapp.news.Lists;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** Pushes, delivered to the app's messaging service as Firebase's host does, and the launcher badge. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Each test begins as a newly started app with no news images in memory.
     */
    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
        ImageListManager.getInstance().clear();
    }


    /** A data message as Firebase delivers it, with the server's "message" and "param". */
    static RemoteMessage push(String message, String param) {
        // The service reads "message" and "param" from the data; "from" fills the message's
        // sender.
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("message", message);
        bundle.putString("param", param);
        return new RemoteMessage(bundle);
    }

    /**
     * Type 3 with the id in "apt" and status "0"; announce("A5") asks for announcement A5.
     */
    static String announce(String advertisementId) {
        return "{\"NotiData\":{\"Type\":3,\"Data\":{\"apt\":\"" + advertisementId + "\",\"s\":\"0\"}}}";
    }

    static void deliver(RemoteMessage message) {
        // create() runs the service's onCreate before the message is handed over, as a started
        // service would be.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void announcementPushForAStoredUserShowsANotificationThatOpensTheAnnouncement() throws Exception {
        // A stored user id alone, with no full sign-in, is enough for an announcement push to
        // show.
        StandInServer server = TestSupport.server();
        AppPreferences.getInstance().setUserId("U1");
        server.content.addAnnouncement("A5", "Clinic closed", "Closed on Friday", "2019-05-05T10:00:00", "2099-01-01T00:00:00");

        deliver(push("มีประกาศใหม่", announce("A5")));
        // The notification is posted asynchronously, so the test polls until there is one.
        TestSupport.waitFor("the notification", () -> shadowOf(notifications()).getAllNotifications().size() == 1);
        // Its tag is the announcement id and its id 1.
        Notification shown = shadowOf(notifications()).getNotification("A5", 1);
        // The title is the app's full name and the text is the push message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name_full),
                shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("มีประกาศใหม่", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A tap opens the announcement over the main screen, which then shows the news.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        // The tap opens a stack with MainActivity under the announcement, so going back lands on
        // the main screen.
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(AnnounceDetailActivity.class.getName(), stack[1].getComponent().getClassName());
        // The static currentMenu is already set at delivery, before any tap.
        assertEquals(3, MainActivity.currentMenu);
        // Building the detail from the saved intent checks that it carries what the screen needs
        // to load A5 from the server.
        AnnounceDetailActivity detail = Robolectric.buildActivity(AnnounceDetailActivity.class, stack[1]).setup().get();
        assertEquals("Clinic closed", ((TextView) detail.findViewById(R.id.tvAnnounceTitle)).getText().toString());
        assertEquals("Closed on Friday", ((TextView) detail.findViewById(R.id.tvAnnounceDetail)).getText().toString());
    }

    @Test
    public void postponementPushShowsItsAppointmentWhoseStoredStatusDecidesWhereItLeads() throws Exception {
        StandInServer server = TestSupport.server();
        MainScreen.signedIn(server, "U1", "", "Somchai", "Jaidee");
        server.appointments.addAppointment("U1", "AP1", "2019-06-03T09:00:00", "Dr. Suda", "Ward 2");
        server.appointments.update("AP1", "Status", 3); // the hospital asks the patient to confirm a new date
        MainActivity main = MainScreen.start(); // on the news

        // A type 2 postponement naming AP1 with status 8, while the stored appointment has status
        // 3.
        deliver(push("กรุณายืนยันวันนัดใหม่", "{\"NotiData\":{\"Type\":2,\"Data\":{\"apt\":\"AP1\",\"s\":\"8\"}}}"));
        TestSupport.waitFor("the notification", () -> shadowOf(notifications()).getNotification("AP1", 1) != null);
        Intent[] stack = shadowOf(shadowOf(notifications()).getNotification("AP1", 1).contentIntent).getSavedIntents();
        // The second intent of the tap's stack opens AP1's details with viewType "notifyCenter".
        assertEquals(AppDetailActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals("AP1", stack[1].getStringExtra("AppSelectedId"));
        assertEquals("notifyCenter", stack[1].getStringExtra("viewType"));
        assertEquals(1, MainActivity.currentMenu);

        // The pop-up names the clinic; awaiting confirmation (stored status 3), its tap opens the chat.
        TestSupport.waitFor("the pop-up", () -> {
            // The pop-up shows after a delay, so each poll advances the clock before looking.
            TestSupport.idleFor(100);
            return !Lists.popups().isEmpty();
        });
        // For an appointment push the pop-up's label is the clinic, "Ward 2".
        assertEquals("Ward 2 / กรุณายืนยันวันนัดใหม่", TestSupport.texts(Lists.popups().get(0)));
        Lists.popups().get(0).findViewById(R.id.notiTopLinearLayout).performClick();
        // The stored status 3 decides: the tap opens the chat, while PopupTest's postponement
        // status 8 leads to the details.
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushesWaitForAStoredUserAndAreRoutedByType() throws Exception {
        StandInServer server = TestSupport.server();
        server.content.addAnnouncement("A5", "Clinic closed", "Closed on Friday", "2019-05-05T10:00:00", "2099-01-01T00:00:00");
        // An empty user id counts as no stored user.
        AppPreferences.getInstance().setUserId("");
        deliver(push("มีประกาศใหม่", announce("A5")));
        TestSupport.idleFor(500);
        // After half a second, no request reached the server and no notification was posted.
        assertEquals(0, server.calls.size());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        // Type 1: the member record is reloaded into the stored user.
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        AppPreferences.getInstance().setUserId("U1");
        server.members.patient("U1").addProperty("Lastname", "Rakdee");
        // Type 1 carries no appointment and no message.
        deliver(push("", "{\"NotiData\":{\"Type\":1,\"Data\":{\"apt\":\"\",\"s\":\"0\"}}}"));
        // Polls the stored latest user until its last name is the server's new one.
        TestSupport.waitFor("the reloaded user", () ->
                "Rakdee".equals(new SettingRepository(RuntimeEnvironment.getApplication()).getLatest().getLastname()));
        // A type 1 push reloads quietly, with no notification.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void syncPushReloadsTheAccountsProfileAndResendsTheRecordWithAHospitalNumber() throws Exception {
        StandInServer server = TestSupport.server();
        // The account's email is marked verified, its mobile is not, which decides the flags sent
        // below.
        AccountPaths.Account account = server.accounts.addAccount("somchai", "secret1", "1100700000001", "Somchai",
                "Jaidee", "somchai@example.com", "0812345678");
        account.emailLevel = "Verified";
        Patient user = MainScreen.signedIn(server, account.userId, "HN-1001", "Somchai", "Jaidee");
        // The stored user carries the account's personal token in its user info and has SMS, mail
        // and reminder settings set.
        user.setUserInfo("{\"PersonalToken\":\"" + account.personalToken + "\"}");
        user.setIsSms(1);
        user.setIsEmail(1);
        user.setWarningDay(2);
        user.setWarningSound("bell.mp3");
        new SettingRepository(RuntimeEnvironment.getApplication()).save(user);
        // Stores the account's user id so the push is handled for it.
        AppPreferences.getInstance().setUserId(account.userId);

        // Type 4 starts the sync that ends in the membership edit request.
        deliver(push("", "{\"NotiData\":{\"Type\":4,\"Data\":{\"apt\":\"\",\"s\":\"0\"}}}"));
        TestSupport.waitFor("membership/edit", () -> server.calls.contains("POST /ws/med/v3/membership/edit"));
        // Lets the posted edit reach the server's record before it is read.
        TestSupport.idleFor(100);
        // The unverified mobile turns SMS off, the verified email keeps mail on: the hospital's record gets both.
        assertEquals(false, server.members.patient(account.userId).get("isSMS").getAsBoolean());
        assertEquals(true, server.members.patient(account.userId).get("isEmail").getAsBoolean());
        assertEquals("Somchai", server.members.patient(account.userId).get("Firstname").getAsString());

        // The reply is stored as the user: still the signed-in one, with its token and reminder settings.
        long replied = System.currentTimeMillis() + 1000;
        // Nothing signals the stored reply, so the test waits a second of wall-clock time.
        TestSupport.waitFor("the reply", () -> System.currentTimeMillis() > replied);
        Patient stored = new SettingRepository(RuntimeEnvironment.getApplication()).getByCode(account.userId);
        // The stored user stays current and keeps its token, warning day and sound from before the
        // sync.
        assertEquals(1, stored.getUserIsCurrent());
        assertEquals(account.personalToken, stored.getPersonalToken());
        assertEquals(2, stored.getWarningDay());
        assertEquals("bell.mp3", stored.getWarningSound());
    }

    @Test
    public void chatPushWithTheAppointmentOpenShowsItsPopUp() throws Exception {
        StandInServer server = TestSupport.server();
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        AppPreferences.getInstance().setUserId("U1");
        // AP1 gets conversation C1, which the chat push below names.
        server.appointments.addAppointment("U1", "AP1", "2099-06-03T09:00:00", "Dr. Suda", "Ward 2");
        JsonObject change = new JsonObject();
        change.addProperty("ConversationId", "C1");
        server.appointments.update("AP1", "AppointmentChange", change);
        // Syncs U1's appointments into the app so the detail screen below finds AP1.
        TestSupport.synced("U1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("AppSelectedId", "AP1");
        // The appointment's detail screen is open when the chat message arrives.
        Robolectric.buildActivity(AppDetailActivity.class, open).setup();

        // A chat push has Message in place of NotiData; its Conversation C1 is the open
        // appointment's.
        deliver(push("", "{\"Message\":{\"Conversation\":\"C1\",\"Type\":1,\"Content\":\"See you at 9\",\"isSelf\":false}}"));
        TestSupport.waitFor("the pop-up", () -> {
            TestSupport.idleFor(100);
            return !Lists.popups().isEmpty();
        });
        // A chat pop-up's label is the short app name, not the full one used as the notification
        // title.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name) + " / See you at 9",
                TestSupport.texts(Lists.popups().get(0)));
    }

    @Test
    public void postponementPushForAnotherAppointmentLeavesTheOpenOneAsItIs() throws Exception {
        StandInServer server = TestSupport.server();
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        AppPreferences.getInstance().setUserId("U1");
        server.appointments.addAppointment("U1", "AP1", "2099-06-03T09:00:00", "Dr. Suda", "Ward 2");
        server.appointments.update("AP1", "Status", 2); // its own postponement waits, so its chat shows
        server.appointments.addAppointment("U1", "AP2", "2099-07-03T09:00:00", "Dr. Suda", "Ward 2");
        server.appointments.update("AP2", "Status", 5); // the other one's was refused
        // Both appointments are synced into the app before AP1's screen opens.
        TestSupport.synced("U1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("AppSelectedId", "AP1");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();

        // The push is about AP2, not the open AP1.
        deliver(push("ไม่อนุมัติการเลื่อนนัด", "{\"NotiData\":{\"Type\":2,\"Data\":{\"apt\":\"AP2\",\"s\":\"5\"}}}"));
        TestSupport.waitFor("the pop-up", () -> {
            TestSupport.idleFor(100);
            return !Lists.popups().isEmpty();
        });
        // The open AP1 screen still shows its chat button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonChat).getVisibility());
        // No dialog is left showing on the open screen.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void badgeTellsWhetherAnythingIsNewWhenAPushArrives() throws Exception {
        StandInServer server = TestSupport.server();
        // A stored user id and two announcements; the home screen accepts badge broadcasts before
        // any push.
        AppPreferences.getInstance().setUserId("U1");
        server.content.addAnnouncement("A5", "Clinic closed", "Closed on Friday", "2019-05-05T10:00:00", "2099-01-01T00:00:00");
        server.content.addAnnouncement("A6", "New car park", "Building 3", "2019-05-06T10:00:00", "2099-01-01T00:00:00");
        launcherWithBadges();

        deliver(push("มีประกาศใหม่", announce("A5")));
        // The first badge broadcast is already sent when deliver returns, with count 0.
        assertEquals(listOf(0), badges());
        // The notification for the first push is awaited so its announcement is stored before the
        // next push.
        TestSupport.waitFor("the notification", () -> shadowOf(notifications()).getAllNotifications().size() == 1);
        // Now a new announcement is stored: the next push sets the badge.
        deliver(push("มีประกาศใหม่", announce("A6")));
        // The second push sends count 1 after the earlier 0.
        assertEquals(listOf(0, 1), badges());
    }

    /** A home screen that shows badges: it takes the badge-count broadcast. */
    private static void launcherWithBadges() {
        // Registers a home activity for ACTION_MAIN with the home category, and a receiver of that
        // package for the badge-count action, so the app finds a launcher that takes badge
        // broadcasts.
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /** The badge counts that the home screen was sent, in order. */
    private static List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                // -1 marks a badge broadcast with no "badge_count" extra.
                counts.add(sent.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    private static List<Integer> listOf(Integer... values) {
        // Arrays.asList gives a fixed-size list whose equals compares element by element with the
        // ArrayList from badges().
        return java.util.Arrays.asList(values);
    }
}

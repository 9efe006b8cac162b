/*
 * Drives ChatActivity against the chat side of StandInServer, starting each test from a
 * ChatFixture whose appointment A1 has a postponement request and a conversation. Messages are
 * read as rows() draws the list, as "text|time or state" lines. Dialogs are read and answered
 * through ChatFixture. Bottom-sheet menus are answered through pick. The frames the app sent are
 * checked in the server's received list. waitFor polls until the socket's thread has delivered,
 * and idleFor moves the looper clock for timed UI. tearDown closes the fixture after each test,
 * which stops the chat service and every screen it opened, so nothing carries into the next test.
 */
package th.or.quatevio.ad.ramaapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.TestSupport.idleFor;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;
import static th.or.quatevio.ad.ramaapp.chat.ChatFixture.rows;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.ChatServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatViewImageActivity;
import th.or.quatevio.ad.ramaapp.news.Lists;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/** The chat, from the appointment detail's chat button, and the rules the chat screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Set by each test; it stays null if a test fails before creating it, which tearDown skips.
     */
    private ChatFixture fixture;

    @After
    public void tearDown() throws Exception {
        if (fixture != null) {
            fixture.close();
        }
    }

    /**
     * Idles the main looper after Send, so the new row has been added by the time the list is
     * read.
     */
    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.inputMsg)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds the list's own lock while streaming over it, because frames are appended on the
     * socket's thread while the test reads.
     */
    private boolean received(int type) {
        synchronized (fixture.server.chat.received) {
            return fixture.server.chat.received.stream().anyMatch(f -> f.getMessageType() == type);
        }
    }

    @Test
    public void aTextReachesTheClinicAndItsReplyShows() throws Exception {
        fixture = new ChatFixture(2);
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        // The app asks for the history once the chat opens; typing before this request arrives
        // could race it.
        waitFor("the history request", () -> received(ChatServer.HISTORY));

        type(chat, "ขอเลื่อนเป็นช่วงบ่ายได้ไหมคะ");
        waitFor("the text at the stand-in", () -> fixture.server.chat.messages(fixture.conversation).size() == 1);
        ChatServer.Message sent = fixture.server.chat.messages(fixture.conversation).get(0);
        assertEquals("ขอเลื่อนเป็นช่วงบ่ายได้ไหมคะ", sent.content);
        assertEquals(ChatFixture.USER, sent.fromId);
        // The text first shows a sending state; the server's echo of the message replaces that
        // state with a time.
        waitFor("the echo to mark it sent", () -> !rows(chat).contains("กำลังส่ง"));

        fixture.server.chat.sendAsClinic(fixture.conversation, "ได้ค่ะ บ่ายสองโมง");
        waitFor("the reply in the list", () -> rows(chat).contains("ได้ค่ะ บ่ายสองโมง"));
        String[] lines = rows(chat).split("\n");
        // Two rows in order, own text first and the clinic's reply second; each row begins with
        // its text and a "|".
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("ขอเลื่อนเป็นช่วงบ่ายได้ไหมคะ|"));
        assertTrue(lines[1], lines[1].startsWith("ได้ค่ะ บ่ายสองโมง|"));
    }

    @Test
    public void aMessageWhileTheNewRoomIsAskedForOnlyRaisesThePopup() throws Exception {
        fixture = new ChatFixture(2);
        JsonObject change = fixture.server.appointments.appointment(ChatFixture.APPOINTMENT).getAsJsonObject("AppointmentChange");
        // Without a ConversationId, the chat has to ask the server for a new room once it opens;
        // the resync stores that missing room in the app.
        change.remove("ConversationId");
        fixture.server.appointments.update(ChatFixture.APPOINTMENT, "AppointmentChange", change);
        TestSupport.synced(ChatFixture.USER);
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        waitFor("the room request", () -> received(ChatServer.NEW_CONVERSATION));

        fixture.server.chat.sendAsClinic(fixture.conversation, "ได้ค่ะ บ่ายสองโมง");
        // idleFor inside the loop moves the looper clock, so the popup's posted work runs between
        // polls.
        waitFor("the pop-up", () -> {
            idleFor(100);
            return !Lists.popups().isEmpty();
        });
        // A message that arrives while the room is still being asked for raises only a popup and
        // adds no row.
        assertEquals("", rows(chat));
    }

    @Test
    public void aTapOnAnImageMessageOpensTheClinicsPicture() throws Exception {
        fixture = new ChatFixture(2);
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // A 40 by 30 PNG is sent as the clinic's image message, so the viewer's bitmap size can be
        // compared with it.
        ChatServer.Message picture = fixture.server.chat.sendImageAsClinic(fixture.conversation, "image/png", png.toByteArray());
        waitFor("the image in the list", () -> !rows(chat).isEmpty());

        ChatFixture.tap(chat, 0, 0);
        // peek leaves the intent queued, so fixture.follow can still take it and open the viewer.
        Intent opened = shadowOf(chat).peekNextStartedActivity();
        assertEquals(picture.id, opened.getStringExtra("MessageID"));
        ChatViewImageActivity viewer = fixture.follow(chat);
        ImageView view = viewer.findViewById(R.id.imgView);
        // Picasso hands its results over in batches 200 ms apart, on the clock that idleFor moves.
        waitFor("the picture", () -> {
            idleFor(100);
            return view.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        // The viewer fetched the picture from the server's content endpoint rather than from a
        // local copy.
        assertTrue(fixture.server.calls.contains("GET /messenger/content"));
    }

    /** A gallery whose DATA column holds no file path: its pictures come by content only. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns one row whose every requested column is null, so a DATA lookup finds no file
            // path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update are never used by the chat, so they change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aPictureFromAGalleryWithoutFilePathsIsSent() throws Exception {
        fixture = new ChatFixture(2);
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://gallery.example/images/1");
        // Registers Gallery for the authority of the picked URI. The picture's bytes come only
        // from the input stream registered for that URI.
        Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // The permissions are granted in advance, so the attach menu goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        chat.findViewById(R.id.btnAttach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(chat.getString(R.string.menu_photo));
        Intent asked = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // Hands the chat the picker's result as Android would, with the content URI as its data.
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        // An empty string means no dialog is showing.
        assertEquals("", ChatFixture.dialog()); // no error

        waitFor("the picture at the stand-in", () -> fixture.server.chat.messages(fixture.conversation).size() == 1);
        ChatServer.Message sent = fixture.server.chat.messages(fixture.conversation).get(0);
        assertEquals(ChatServer.IMAGE, sent.type);
        // The image message's content carries its MIME type, taken from the provider's getType.
        assertTrue(sent.content, sent.content.contains("\"Type\":\"image/png\""));
    }

    @Test
    public void aPullAsksForAndShowsOlderMessages() throws Exception {
        fixture = new ChatFixture(2);
        for (int i = 1; i <= 4; i++) {
            fixture.server.chat.sendAsClinic(fixture.conversation, "ข้อความที่ " + i);
            // Spaces the sends a few milliseconds apart, so no two messages share a send time.
            Thread.sleep(5);
        }
        // Message 3 is the oldest on the first page: with four messages and a page size of 2, the
        // chat first shows 3 and 4.
        String thirdId = fixture.server.chat.messages(fixture.conversation).get(2).id;
        fixture.server.chat.pageSize = 2;
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        waitFor("the last page", () -> rows(chat).contains("ข้อความที่ 4"));
        assertFalse(rows(chat).contains("ข้อความที่ 2"));

        pull(chat);
        waitFor("the older page", () -> rows(chat).contains("ข้อความที่ 1"));
        String[] lines = rows(chat).split("\n");
        for (int i = 0; i < 4; i++) {
            assertTrue(lines[i], lines[i].startsWith("ข้อความที่ " + (i + 1) + "|"));
        }
        // The pull asks for older messages from message 3's id. The next page is 1 and 2, and the
        // list then holds 1 to 4 in order.
        assertTrue(fixture.server.chat.received.stream()
                .anyMatch(f -> f.getMessageType() == ChatServer.OLDER && f.getFrom().equals(thirdId)));
    }

    /**
     * Drags a finger down the chat list from its top, as a user pulls to refresh. The layout then runs
     * its spinner's animation and calls the app's listener when the animation ends, which the spinner
     * learns from being drawn; Robolectric draws nothing, so the end is told to the spinner here.
     */
    private static void pull(ChatActivity chat) throws Exception {
        // Every event shares the time t. The finger goes down at y 20 and moves in 40-pixel steps
        // to 1200, thirty moves in all, far enough for the layout to start refreshing.
        ViewGroup swipe = chat.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 1200; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Moves the clock a second, so the spinner's animation runs its course.
        idleFor(1000);
        // View.onAnimationEnd is protected, hence the reflection. It is called on every child
        // except the list, which leaves the spinner.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getId() != R.id.lvExp) {
                animationEnd.invoke(swipe.getChildAt(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTextSentOfflineIsMarkedFailedAndResentOnceConnected() throws Exception {
        fixture = new ChatFixture(2);
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        waitFor("the history request", () -> received(ChatServer.HISTORY));
        // The socket closes after the history request, so the next text has no connection.
        fixture.disconnect();

        type(chat, "สวัสดีค่ะ");
        // A text typed offline is marked failed at once and never reaches the server.
        assertTrue(rows(chat), rows(chat).startsWith("สวัสดีค่ะ|ส่งไม่สำเร็จ"));
        View banner = chat.findViewById(R.id.AlertCardView);
        // The offline banner is up 1.1 s after the send and gone after a further 3.1 s.
        idleFor(1100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        idleFor(3100);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(fixture.server.chat.messages(fixture.conversation).isEmpty());

        fixture.connect();
        // After reconnecting, tapping the failed row offers the resend entry in a bottom sheet.
        ChatFixture.tap(chat, 0, 0);
        pick(chat.getString(R.string.menu_resend));
        waitFor("the resent text at the stand-in", () -> fixture.server.chat.messages(fixture.conversation).size() == 1);
        assertEquals("สวัสดีค่ะ", fixture.server.chat.messages(fixture.conversation).get(0).content);
        waitFor("the echo to mark it sent", () -> !rows(chat).contains("ส่งไม่สำเร็จ") && !rows(chat).contains("กำลังส่ง"));
        // The resent text replaces the failed row instead of adding a second one.
        assertEquals(1, rows(chat).split("\n").length);
    }

    @Test
    public void attachingWithoutPermissionAsksForItAndARefusalOffersTheSettings() throws Exception {
        fixture = new ChatFixture(2);
        // No connect() call and no granted permissions: the photo entry must ask for permissions
        // first.
        ChatActivity chat = fixture.openChat();
        chat.findViewById(R.id.btnAttach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(chat.getString(R.string.menu_photo));
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        // 1002 is the request code that the chat's result handler is called back with below.
        assertEquals(1002, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        int denied = PackageManager.PERMISSION_DENIED;
        // Three denials are passed, one for each requested permission that the request may hold;
        // containsAll above only checks that CAMERA and WRITE_EXTERNAL_STORAGE are among them.
        chat.onRequestPermissionsResult(1002, asked.requestedPermissions, new int[]{denied, denied, denied});
        shadowOf(Looper.getMainLooper()).idle();
        // Refusal shows a snackbar whose Settings action opens this app's details page in the
        // system settings.
        View settings = chat.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Settings", ((TextView) settings).getText().toString());
        settings.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + chat.getPackageName(), opened.getDataString());
    }

    /** Taps the bottom sheet's row with this title. */
    private static void pick(String title) {
        // getView builds each grid row so its texts can be read; the first row containing the
        // title is clicked. The method throws if no row matches.
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (ChatFixture.texts(row).contains(title)) {
                grid.performItemClick(row, i, grid.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aChatOpenedWhileTheSocketIsClosedStartsTheChatService() throws Exception {
        fixture = new ChatFixture(2);
        fixture.connect();
        fixture.disconnect();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each start it returns, so this loop empties the queue of
        // earlier starts and the next start read belongs to the new screen.
        while (shadowOf(app).getNextStartedService() != null) {
            // the starts before this screen
        }

        Intent intent = new Intent(app, ChatActivity.class); // as the chat notification opens it
        intent.putExtra("AppSelectedId", ChatFixture.APPOINTMENT);
        // Opening the chat while the socket is closed must start RamaSocketClientService itself.
        fixture.open(ChatActivity.class, intent);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RamaSocketClientService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void leavingMarksTheChatReadAndKeepsItForAnOfflineReopen() throws Exception {
        fixture = new ChatFixture(2);
        // The clinic's message is sent before the app connects, so it reaches the chat through the
        // history and is still unread.
        fixture.server.chat.sendAsClinic(fixture.conversation, "กรุณางดน้ำงดอาหารก่อนมา");
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        waitFor("the history", () -> rows(chat).contains("กรุณางดน้ำงดอาหารก่อนมา"));
        assertEquals(1, fixture.server.chat.unread(fixture.conversation));

        // Leaving by back finishes the screen and sends the read mark, which brings the server's
        // unread count to 0.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        waitFor("the read mark at the stand-in", () -> fixture.server.chat.unread(fixture.conversation) == 0);

        // With the socket closed, the reopened chat still shows the message, so it comes from what
        // the app kept.
        fixture.disconnect();
        ChatActivity again = fixture.openChat();
        assertTrue(rows(again), rows(again).contains("กรุณางดน้ำงดอาหารก่อนมา"));
    }

    @Test
    public void aRejectionSeenInTheChatIsConfirmedAndOpensTheDetail() throws Exception {
        // Status 5 gives A1 a rejected request, whose RejectReason the rejection dialog quotes.
        fixture = new ChatFixture(5);
        fixture.connect();
        // As the chat notification opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("AppSelectedId", ChatFixture.APPOINTMENT);
        ChatActivity chat = fixture.open(ChatActivity.class, intent);
        waitFor("the history request", () -> received(ChatServer.HISTORY));

        // Any clinic message in a rejected request's chat raises the rejection dialog.
        fixture.server.chat.sendAsClinic(fixture.conversation, "ขออภัยค่ะ เลื่อนไม่ได้");
        waitFor("the rejection", () -> ChatFixture.dialog().contains("การเลื่อนนัดหมายถูกยกเลิกเนื่องจาก แพทย์ลาประชุม"));
        ChatFixture.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the result", () -> ChatFixture.dialog().contains("ผลการบันทึก"));
        // Confirming the rejection stores status 6 on the server before the result dialog shows.
        assertEquals(6, fixture.server.appointments.appointment(ChatFixture.APPOINTMENT).get("Status").getAsInt());

        ChatFixture.press(DialogInterface.BUTTON_POSITIVE);
        // Closing the result opens A1's detail, passing its id under "AppSelectedId".
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ChatFixture.APPOINTMENT, detail.getStringExtra("AppSelectedId"));
    }
}

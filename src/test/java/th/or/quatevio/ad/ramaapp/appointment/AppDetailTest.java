/*
 * Robolectric tests of AppDetailActivity, opened with an Intent carrying an appointment id as a
 * tap on a list row does. Appointments are first added to a StandInServer and copied into the
 * app's database by Fixture.synced(). Each test seeds and syncs before opening, because the screen
 * reads its appointment from AppointmentRepository. The tests tap buttons and menu items and
 * answer dialogs through Fixture.press. They then check the visibility of the before- and
 * after-check-in layouts and buttons, the server's copy of the appointment, and the status stored
 * in the local database. pick finds a bottom-sheet row by its title text.
 */
package th.or.quatevio.ad.ramaapp.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;
import static th.or.quatevio.ad.ramaapp.appointment.Fixture.USER;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

/** The detail screen that a list item opens, and the rules its buttons and dialogs follow. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    /** Opens the detail as a tap on a list row does. */
    private static AppDetailActivity open(String appointmentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        // AppSelectedId is the key the appointment is looked up by; a list position is passed as
        // well, as a row tap does.
        intent.putExtra("AppSelectedId", appointmentId);
        intent.putExtra("AppSelectedPosition", 1);
        // setup() takes the activity through create, start and resume.
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        // Runs the work the screen posted while starting, so its views are filled before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static boolean shown(AppDetailActivity detail, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int storedStatus(String appointmentId) {
        // Reads the status from the local database rather than from the server, so a test can
        // check that the app stored the server's change.
        return new AppointmentRepository(RuntimeEnvironment.getApplication()).getAppointment(appointmentId).getStatus();
    }

    @Test
    public void checkInAndItsUndoChangeTheStandInAndTheScreen() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        // The appointment is three hours ahead, and its check-in window opened an hour ago. With
        // now at 10:00, for example, that is 13:00 with check-in open from 09:00, so the check-in
        // button shows.
        JsonObject a = server.appointments.addAppointment(USER, "A1", Fixture.inHours(3), "นพ.กมล", "คลินิกตา");
        a.getAsJsonObject("ClinicDetail").addProperty("CheckInStartDateTH", Fixture.inHours(-1));
        Fixture.synced();
        AppDetailActivity detail = open("A1");
        assertTrue(TestSupport.lines(detail.findViewById(R.id.layout_before_chckin)).contains("นพ.กมล"));
        assertTrue(shown(detail, R.id.buttonCheckin));

        detail.findViewById(R.id.buttonCheckin).performClick();
        // Check-in asks for confirmation before sending.
        Fixture.press(DialogInterface.BUTTON_POSITIVE);
        // The after-check-in layout appearing is the sign that the server's reply was handled.
        waitFor("the check-in", () -> shown(detail, R.id.layout_after_checkin));
        assertTrue(server.appointments.appointment("A1").get("IsCheckIn").getAsBoolean());
        assertFalse(shown(detail, R.id.layout_before_chckin));
        assertTrue(shown(detail, R.id.buttonUncheckin));

        // Undo asks for no confirmation; the wait goes straight to the layout switching back.
        detail.findViewById(R.id.buttonUncheckin).performClick();
        waitFor("the undo", () -> shown(detail, R.id.layout_before_chckin));
        // The server's IsCheckIn flag is cleared again, matching the screen.
        assertFalse(server.appointments.appointment("A1").get("IsCheckIn").getAsBoolean());
        // A postponable appointment then asks whether to postpone it.
        assertTrue(Fixture.dialog().contains("ท่านต้องการเลื่อนนัดหรือไม่ ?"));
    }

    @Test
    public void shareCopiesAndMailsTheAppointment() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        // Seven days ahead at 10:30, so the shared text has a fixed time to match.
        server.appointments.addAppointment(USER, "A1", Fixture.at(7, "10:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        AppDetailActivity detail = open("A1");

        // The share menu opens a bottom sheet, and pick taps its copy row.
        shadowOf(detail).clickMenuItem(R.id.action_share);
        pick(detail.getString(R.string.menu_share_copy));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the patient's name as Fixture.loggedIn stored it, followed
        // by the time, doctor and clinic of this appointment.
        assertTrue(copied, copied.startsWith("คุณ สมชาย ใจดี มีนัด "));
        assertTrue(copied, copied.contains(" เวลา 10:30 น. กับแพทย์ นพ.กมล (ตรวจ) ที่คลินิก คลินิกตา"));
        // A dialog confirms the copy.
        assertTrue(Fixture.dialog().contains("คัดลอกใส่คลิปบอร์ดแล้ว"));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        pick(detail.getString(R.string.menu_share_email));
        // The email option starts a chooser, and the mail intent it wraps travels in EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail body is the same text as the copy, so both options share one text.
        assertEquals(copied, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps the bottom sheet's row with this title. */
    private static void pick(String title) {
        // The bottom sheet is the most recent dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter so its texts can be read and matched against
            // the title.
            View row = grid.getAdapter().getView(i, null, grid);
            if (TestSupport.lines(row).contains(title)) {
                grid.performItemClick(row, i, grid.getAdapter().getItemId(i));
                // Runs what the tapped row posted before control returns to the test.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test if no row carries the title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theUnreadCountShowsOnceWhenTheScreenComesBack() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(7, "10:30"), "นพ.กมล", "คลินิกตา");
        // Status is set to 2 on the server before syncing, so the stored copy carries it.
        server.appointments.update("A1", "Status", 2);
        Fixture.synced();
        AppointmentRepository repository = new AppointmentRepository(RuntimeEnvironment.getApplication());
        Appointment stored = repository.getAppointment("A1");
        // The unread count lives on the stored appointment; badge 3 is set and written back
        // through insert.
        stored.setBadge(3);
        repository.insert(stored);
        // Built without AppSelectedPosition, unlike open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("AppSelectedId", "A1");
        ActivityController<AppDetailActivity> screen = Robolectric.buildActivity(AppDetailActivity.class, intent).setup();

        // A full leave-and-return cycle, which runs the screen's resume path a second time.
        screen.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat button must read the count of 3 exactly once, with no repeat added on the
        // return.
        assertEquals("ติดต่อพยาบาล (3)", ((TextView) screen.get().findViewById(R.id.buttonChat)).getText().toString());
    }

    @Test
    public void postponeIsOfferedOnlyForAPostponableAppointmentNotYetPassed() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "AHEAD", Fixture.at(7, "10:30"), "นพ.กมล", "คลินิกตา");
        // PASSED lies two days back; the other two lie seven days ahead.
        server.appointments.addAppointment(USER, "PASSED", Fixture.at(-2, "10:30"), "นพ.กมล", "คลินิกตา");
        server.appointments.addAppointment(USER, "FIXED", Fixture.at(7, "10:30"), "นพ.กมล", "คลินิกตา");
        // FIXED differs from AHEAD only by IsReAppointment being false.
        server.appointments.update("FIXED", "IsReAppointment", false);
        Fixture.synced();

        // Each open builds a separate activity, so the three cases do not share a screen.
        assertTrue(shown(open("AHEAD"), R.id.buttonPostpone));
        assertFalse(shown(open("PASSED"), R.id.buttonPostpone));
        assertFalse(shown(open("FIXED"), R.id.buttonPostpone));
    }

    @Test
    public void aLapsedOrRejectedPostponementIsConfirmedToTheStandIn() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "LAPSED", Fixture.at(-1, "09:00"), "นพ.กมล", "คลินิกตา");
        // LAPSED is a day past with status 21; REJECTED below is five days ahead with status 5 and
        // an AppointmentChange holding a request id and a reject reason.
        server.appointments.update("LAPSED", "Status", 21);
        server.appointments.addAppointment(USER, "REJECTED", Fixture.at(5, "09:00"), "นพ.กมล", "คลินิกตา");
        server.appointments.update("REJECTED", "Status", 5);
        JsonObject change = new JsonObject();
        change.addProperty("RequestId", "R1");
        change.addProperty("RejectReason", "แพทย์ลาประชุม");
        server.appointments.update("REJECTED", "AppointmentChange", change);
        Fixture.synced();

        AppDetailActivity lapsed = open("LAPSED");
        // The dialog shows as soon as the screen opens, before any tap.
        assertTrue(Fixture.dialog().contains("การเลื่อนนัดหมายถูกยกเลิก เนื่องจากเลยวันนัดหมาย"));
        Fixture.press(DialogInterface.BUTTON_POSITIVE);
        // After the dialog is confirmed the screen finishes itself, and the wait ends on
        // isFinishing.
        waitFor("the cancel confirmation", lapsed::isFinishing);
        // The server and the local copy both end at status -1.
        assertEquals(-1, server.appointments.appointment("LAPSED").get("Status").getAsInt());
        assertEquals(-1, storedStatus("LAPSED"));

        open("REJECTED");
        // The message includes the RejectReason taken from the AppointmentChange.
        assertTrue(Fixture.dialog().contains("การเลื่อนนัดหมายถูกยกเลิกเนื่องจาก แพทย์ลาประชุม กรุณามาตามวันนัดหมายเดิม"));
        Fixture.press(DialogInterface.BUTTON_POSITIVE);
        // Waits for the dialog that reports the save result.
        waitFor("the reject confirmation", () -> Fixture.dialog().contains("ผลการบันทึก"));
        // Confirming the rejection sets status 6 on the server and in the local copy.
        assertEquals(6, server.appointments.appointment("REJECTED").get("Status").getAsInt());
        assertEquals(6, storedStatus("REJECTED"));
    }

    @Test
    public void aCheckInTheServerRefusesShowsItsMessageAndKeepsTheScreen() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        JsonObject a = server.appointments.addAppointment(USER, "A1", Fixture.inHours(3), "นพ.กมล", "คลินิกตา");
        a.getAsJsonObject("ClinicDetail").addProperty("CheckInStartDateTH", Fixture.inHours(-1));
        Fixture.synced();
        AppDetailActivity detail = open("A1");
        // Cleared after opening: the screen still shows the appointment it loaded, but the server
        // no longer knows it, so the check-in is refused.
        server.appointments.clear();

        detail.findViewById(R.id.buttonCheckin).performClick();
        Fixture.press(DialogInterface.BUTTON_POSITIVE);
        // The server's message about a missing appointment is shown in a dialog.
        waitFor("the refusal", () -> Fixture.dialog().contains("ไม่พบข้อมูลนัดหมาย"));
        // The refused check-in leaves the before-check-in layout and its button in place.
        assertTrue(shown(detail, R.id.layout_before_chckin));
        assertTrue(shown(detail, R.id.buttonCheckin));
    }
}

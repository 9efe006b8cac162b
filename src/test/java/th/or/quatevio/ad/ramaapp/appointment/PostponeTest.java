/*
 * Drives the postponement flow under Robolectric against StandInServer. The form, opened from the
 * appointment detail, checks the picked slot and the phone before it starts the confirmation
 * screen. The confirmation asks the chat socket for a room before the change is stored. Each test
 * logs in through Fixture, adds appointment A1 to the server and syncs it into the app before it
 * opens a screen. Pickers and dialogs are answered through pick and Fixture.press. The chat
 * service is created by hand where a test needs it and is destroyed in a finally block.
 */
package th.or.quatevio.ad.ramaapp.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;
import static th.or.quatevio.ad.ramaapp.appointment.Fixture.USER;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.neovisionaries.ws.client.WebSocketState;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.PostponeActivity;
import th.or.quatevio.ad.ramaapp.activity.PostponeConfirmActivity;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/** The postponement form that the detail's postpone button opens, and its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PostponeTest {

    /** Picks a date and a time in the form's pickers, as the user does. */
    private static void pick(PostponeActivity form, DateTime slot) {
        // Each picker is opened by tapping its field, and its value is set only when the positive
        // button is pressed. The date goes before the time. DatePickerDialog counts months from 0
        // while Joda counts from 1, so March (3) is passed as 2.
        form.findViewById(R.id.editTextNewAppDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(slot.getYear(), slot.getMonthOfYear() - 1, slot.getDayOfMonth());
        Fixture.press(DialogInterface.BUTTON_POSITIVE);
        // The time picker takes the hour and minute of the slot; seconds are left to the form,
        // which sends them as ":00".
        form.findViewById(R.id.editTextNewAppTime).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(slot.getHourOfDay(), slot.getMinuteOfHour());
        Fixture.press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Opens the form directly, without the detail screen, carrying only the appointment id that
     * the detail would pass. setup() runs create, start and resume, so the form's views can be
     * tapped at once.
     */
    private static PostponeActivity form(String appointmentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostponeActivity.class);
        intent.putExtra("AppSelectedId", appointmentId);
        return Robolectric.buildActivity(PostponeActivity.class, intent).setup().get();
    }

    @Test
    public void aPastSlotIsRefusedAndALaterOneGoesOnToTheConfirmation() throws Exception {
        // A1 is due three days ahead at 10:30, the slot that the form starts from.
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(3, "10:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("AppSelectedId", "A1");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, fromList).setup().get();
        // The detail's postpone button only records an intent; TestSupport.follow starts the form
        // from it, so the form gets the detail's extras.
        detail.findViewById(R.id.buttonPostpone).performClick();
        PostponeActivity form = TestSupport.follow(detail);
        assertEquals("นพ.กมล", TestSupport.lines(form.findViewById(R.id.textViewDoctorValue)).trim());

        // Midnight today has already passed, so the form refuses this slot with a dialog and
        // starts nothing.
        pick(form, DateTime.now().withTimeAtStartOfDay());
        form.findViewById(R.id.buttonConfirmRequest).performClick();
        // Runs the main looper's queued work, so the dialog is showing before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Fixture.dialog().contains(form.getString(R.string.appointment_date_have_pass)));
        assertNull(shadowOf(form).getNextStartedActivity());

        // Twenty days ahead at 13:45 is accepted. The confirmation gets the date as yyyy-MM-dd and
        // the time with seconds added, so 13:45 arrives as "13:45:00".
        DateTime later = DateTime.now().plusDays(20).withTime(13, 45, 0, 0);
        pick(form, later);
        form.findViewById(R.id.buttonConfirmRequest).performClick();
        // No idle is needed here: the confirmation's start is recorded as soon as the click
        // handler runs.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(PostponeConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(later.toString("yyyy-MM-dd"), next.getStringExtra("newAppDate"));
        assertEquals("13:45:00", next.getStringExtra("newAppTime"));
        // The test never typed a phone number, so this value is the one the form was filled with.
        assertEquals("0812345678", next.getStringExtra("newUserTel"));
    }

    @Test
    public void anUnchangedSlotOrAMissingPhoneIsRefused() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(3, "10:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        PostponeActivity form = form("A1");

        // Nothing has been picked yet, so the form still holds A1's own slot and refuses it as
        // unchanged.
        form.findViewById(R.id.buttonConfirmRequest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Fixture.dialog().contains(form.getString(R.string.appointment_date_have_no_change)));

        // A valid later slot with an emptied phone field isolates the phone check: only the
        // missing-phone message may refuse it.
        pick(form, DateTime.now().plusDays(20).withTime(13, 45, 0, 0));
        ((EditText) form.findViewById(R.id.editTextUserTel)).setText("");
        form.findViewById(R.id.buttonConfirmRequest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Fixture.dialog().contains("กรุณากรอกเบอร์โทรศัพท์ก่อนเลื่อนนัดหมาย"));
        // Neither refusal started the confirmation screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /**
     * Builds the confirmation screen directly with the extras the form sends. Only the date varies
     * between tests; the time is fixed at 13:45:00.
     */
    private static PostponeConfirmActivity confirmation(String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostponeConfirmActivity.class)
                .putExtra("AppSelectedId", "A1").putExtra("newAppDate", date).putExtra("newAppTime", "13:45:00")
                .putExtra("newUserTel", "0812345678").putExtra("newUserEmail", "somchai@mail.example")
                .putExtra("newAppDesc", "ติดธุระ");
        return Robolectric.buildActivity(PostponeConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void theConfirmedRequestGetsAChatRoomAndReachesTheStandIn() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(3, "10:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        // The chat service runs, as the detail screen started it; no connection id is ever stored.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records the started service's intent. buildService with that intent and
        // create() is what actually runs the service here, and the server then sees the socket
        // connect.
        ContextCompat.startForegroundService(app, new Intent(app, RamaSocketClientService.class));
        ServiceController<RamaSocketClientService> service =
                Robolectric.buildService(RamaSocketClientService.class, shadowOf(app).getNextStartedService()).create();
        try {
            waitFor("the chat socket", () -> server.chat.connected(USER));
            String date = DateTime.now().plusDays(20).toString("yyyy-MM-dd");
            PostponeConfirmActivity confirm = confirmation(date);
            assertTrue(TestSupport.lines(confirm.findViewById(R.id.textViewNewAppDescValue)).contains("ติดธุระ"));

            // Confirm opens a question dialog; its positive button sends the request. Saving runs
            // off the main thread, so the test waits for the result dialog.
            confirm.findViewById(R.id.buttonConfirm).performClick();
            Fixture.press(DialogInterface.BUTTON_POSITIVE);
            waitFor("the result", () -> Fixture.dialog().contains("ผลการบันทึก"));
            // The first frame the chat server received is checked: the room is asked for over the
            // socket before the change reaches the appointment server.
            assertEquals(20, server.chat.received.get(0).getMessageType());
            assertEquals("101|10", server.chat.received.get(0).getFrom());

            JsonObject stored = server.appointments.appointment("A1");
            assertEquals(2, stored.get("Status").getAsInt());
            JsonObject change = stored.getAsJsonObject("AppointmentChange");
            String room = change.get("ConversationId").getAsString();
            assertEquals(0, server.chat.unread(room)); // the room that the chat server opened for the request
            // The stored change joins the date and the time extras with a "T", for example
            // "yyyy-MM-dd" + "T13:45:00".
            assertEquals(date + "T13:45:00", change.get("AppointmentChangeDateTH").getAsString());
            assertEquals("0812345678", change.get("ContactNo").getAsString());
            // The app's own Room copy of A1 is updated to the same status as the server's.
            assertEquals(2, new AppointmentRepository(confirm).getAppointment("A1").getStatus());

            // Pressing positive on the result dialog leaves for the main screen.
            Fixture.press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // getState() is static, so the test waits for CLOSED to make sure this test's socket
            // does not outlive it.
            service.destroy();
            waitFor("the socket to close", () -> RamaSocketClientService.getState() == WebSocketState.CLOSED);
        }
    }

    @Test
    public void withNoChatRoomInAMinuteAnErrorIsShownAndNothingIsSent() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(3, "10:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        // No chat service is started in this test, so no socket exists and no room can be opened.
        PostponeConfirmActivity confirm = confirmation(DateTime.now().plusDays(20).toString("yyyy-MM-dd"));
        confirm.findViewById(R.id.buttonConfirm).performClick();
        Fixture.press(DialogInterface.BUTTON_POSITIVE);

        // Moves the looper's clock by 60 s, the minute that the confirmation waits for a room
        // before giving up.
        TestSupport.idleFor(60_000);
        assertTrue(Fixture.dialog().contains("ไม่สามารถสร้างห้องสนทนาได้ กรุณาลองอีกครั้ง"));
        // Without a room the change request is never sent, and A1 keeps status 1 on the server.
        assertFalse(server.calls.contains("PUT /ws/med/v3/appointment/change/request"));
        assertEquals(1, server.appointments.appointment("A1").get("Status").getAsInt());
    }
}

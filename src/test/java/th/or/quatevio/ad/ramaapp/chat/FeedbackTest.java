/*
 * Drives the rating step after a postponement approval through Robolectric, with a ChatFixture
 * supplying the server, the open chat screen and dialog helpers. The first test accepts the chat's
 * approval dialog, follows the started FeedbackActivity, picks four stars and confirms. It then
 * checks that the server holds that rating under the request id and that the final OK returns to
 * MainActivity. The second test opens FeedbackActivity directly with a request id the server does
 * not know, and checks that saving without a star and a refused save both end in dialogs. Each
 * test stores its fixture in the shared field so tearDown can close it.
 */
package th.or.quatevio.ad.ramaapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.activity.FeedbackActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;

/** The rating that follows an approved postponement, from the chat's approval dialog. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Kept in a field so tearDown can close it after any test, even one that failed part-way; it
     * stays null if a test failed before creating it.
     */
    private ChatFixture fixture;

    @After
    public void tearDown() throws Exception {
        if (fixture != null) {
            fixture.close();
        }
    }

    /**
     * Idling the main looper after the click runs the work the click posted, such as showing a
     * dialog, before the next assertion reads it.
     */
    private static void click(FeedbackActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void starsGivenAfterTheApprovalReachTheStandIn() throws Exception {
        fixture = new ChatFixture(3);
        fixture.connect();
        ChatActivity chat = fixture.openChat();
        // The dialog text is passed as the failure message, so a failure shows what the dialog
        // actually said.
        assertTrue(ChatFixture.dialog(), ChatFixture.dialog().contains("อนุมัติเลื่อนนัด"));

        ChatFixture.press(DialogInterface.BUTTON_POSITIVE);
        // peekNextStartedActivity leaves the started intent queued, so fixture.follow can still
        // take it below.
        waitFor("the feedback screen", () -> shadowOf(chat).peekNextStartedActivity() != null);
        // The approval is checked on the server before any rating is given, so the rating step
        // cannot be what changed the status.
        assertEquals(4, fixture.server.appointments.appointment(ChatFixture.APPOINTMENT).get("Status").getAsInt());
        FeedbackActivity feedback = fixture.follow(chat);

        click(feedback, R.id.btnFeedback4);
        click(feedback, R.id.btnSaveFeedback);
        // The confirmation dialog repeats the chosen number, here 4 from btnFeedback4.
        assertTrue(ChatFixture.dialog().contains("ยืนยันการให้คะแนน 4"));
        ChatFixture.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the result", () -> ChatFixture.dialog().contains("เลื่อนนัดสำเร็จ"));
        // The server's feedback map is keyed by request id, and the value is the star count.
        assertEquals(Integer.valueOf(4), fixture.server.appointments.feedback.get(ChatFixture.REQUEST));

        ChatFixture.press(DialogInterface.BUTTON_POSITIVE);
        // getNextStartedActivity consumes the queued intent, so it checks what the result dialog's
        // OK started.
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noStarAsksForOneAndARatingTheServerRefusesShowsAnError() throws Exception {
        fixture = new ChatFixture(4);
        // Opened without the chat, with a request id the server has no record of, so any save is
        // refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        intent.putExtra("RequestID", "R-unknown");
        FeedbackActivity feedback = fixture.open(FeedbackActivity.class, intent);

        click(feedback, R.id.btnSaveFeedback);
        assertTrue(ChatFixture.dialog().contains(feedback.getString(R.string.please_selectrating)));
        // Saving with no star selected only prompts; no feedback request reaches the server.
        assertFalse(fixture.server.calls.contains("POST /ws/med/v3/appointment/feedback"));

        click(feedback, R.id.btnFeedback2);
        click(feedback, R.id.btnSaveFeedback);
        ChatFixture.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the refusal", () -> ChatFixture.dialog().contains("ไม่สามารถอัปเดตรายการได้"));
        // The refused save left no rating stored for any request.
        assertTrue(fixture.server.appointments.feedback.isEmpty());
    }
}

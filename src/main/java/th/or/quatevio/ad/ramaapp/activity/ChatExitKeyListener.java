package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

/**
 * Passes the back key on while the dialog is showing and consumes every other key event.
 */
class ChatExitKeyListener implements DialogInterface.OnKeyListener {

    final ChatActivity chatActivity;
    final AlertDialog dialog;

    ChatExitKeyListener(ChatActivity activity,AlertDialog dialog) {
        this.chatActivity = activity;
       this.dialog = dialog;
    }

    /**
     * i is the key code. Returning false hands back to the dialog's own handling. Returning true
     * stops the event, which also covers back when the dialog is not showing.
     */
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

        if (i == KeyEvent.KEYCODE_BACK) {
            if (dialog.isShowing()) {
                return false;
            }
        }

        return true;
    }
}

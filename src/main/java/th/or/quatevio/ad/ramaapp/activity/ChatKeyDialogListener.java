/*
 * Key listener for a chat dialog. While the stored dialog is showing, the back key returns false
 * so the dialog handles it normally. Every other key, and back once the dialog is gone, returns
 * true and is consumed.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

class ChatKeyDialogListener implements DialogInterface.OnKeyListener {

    final ChatActivity chatActivity;
    final AlertDialog dialog;

    ChatKeyDialogListener(ChatActivity activity,AlertDialog dialog) {
        this.chatActivity = activity;
       this.dialog = dialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

        if (i == KeyEvent.KEYCODE_BACK) {
            if (dialog.isShowing()) {
                return false;
            }
        }

        return true;
    }
}

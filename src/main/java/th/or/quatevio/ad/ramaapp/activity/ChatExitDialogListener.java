/*
 * Dialog button handler that clears the chat activity's alertShown flag, dismisses the stored
 * dialog and then requests the chat history. The flag is already false by the time requestHistory
 * runs.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class ChatExitDialogListener implements DialogInterface.OnClickListener {

    final ChatActivity chatActivity;
    final AlertDialog dialog;

    ChatExitDialogListener(ChatActivity chatActivity1, AlertDialog dialog1) {
        this.chatActivity = chatActivity1;
        this.dialog = dialog1;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        chatActivity.alertShown = false;
        dialog.dismiss();
        chatActivity.requestHistory();
    }
}

/*
 * Dialog button handler that dismisses the AlertDialog given at construction, not the clicked
 * interface, and then has the chat activity fetch the latest messages with requestLatest.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class ChatDismissListener implements DialogInterface.OnClickListener {

    final ChatActivity chatActivity;
    final AlertDialog dialog;

    ChatDismissListener(ChatActivity chatActivity1,AlertDialog dialog1) {
        this.chatActivity = chatActivity1;
       this.dialog = dialog1;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        chatActivity.requestLatest();
    }
}

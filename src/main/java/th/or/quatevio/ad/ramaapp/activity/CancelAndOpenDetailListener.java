/*
 * Handles the OK button of the save-result dialog: it cancels that dialog, then opens the
 * appointment detail screen for the chat activity's appointment.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

class CancelAndOpenDetailListener implements DialogInterface.OnClickListener {

    final AlertDialog dialog;
    final ChatResultHandler owner;

    CancelAndOpenDetailListener(ChatResultHandler owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.cancel();
        Intent intent = new Intent(owner.activity.getApplicationContext(), AppDetailActivity.class);
        // The id travels under the AppSelectedId extra; CLEAR_TOP brings an existing detail screen
        // in the task forward and closes screens above it.
        intent.putExtra("AppSelectedId", owner.activity.appointmentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
    }
}

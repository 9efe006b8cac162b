/*
 * After a verification request from EditProfileActivity succeeds, dismisses the loader and shows a
 * dialog saying an e-mail was sent, and PendingVerifyDialogListener handles its OK button. API
 * errors and failures only dismiss the loader, and only while the activity is resumed.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;

class PendingVerificationCallback implements ResultCallback<ApiResponse<Boolean>> {
    final EditProfileActivity activity;

    PendingVerificationCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<Boolean> response) {
        showPendingVerifyDialog(response);
    }

    /**
     * The Boolean in the response is not read, so a false result still shows the confirmation
     * dialog.
     */
    public void showPendingVerifyDialog(ApiResponse<Boolean> response) {
        if (this.activity.resumed) {
            this.activity.loadingManager.dismiss();
        }
        AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
        dialog.setTitle("ดำเนินการเสร็จสิ้น!");
        dialog.setMessage("ส่งอีเมลแล้ว กรุณาตรวจสอบอีเมลของท่านก่อนดำเนินการ");
        // -1 is DialogInterface.BUTTON_POSITIVE, so the listener is bound to the dialog's positive
        // button.
        dialog.setButton(-1, this.activity.getString(R.string.text_ok), new PendingVerifyDialogListener(this));
        dialog.show();
    }

    @Override
    public void onApiError(ApiResponse response) {
        if (this.activity.resumed) {
            this.activity.loadingManager.dismiss();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (this.activity.resumed) {
            this.activity.loadingManager.dismiss();
        }
    }
}

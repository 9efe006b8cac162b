/*
 * Handles the reply to saving a new password. Success passes the raw result to showSavedDialog,
 * which dismisses the loading indicator and, when the result is true, shows a non-cancellable
 * confirmation whose button leads to the profile detail. API errors and failures dismiss the
 * loading indicator and show the message under the error title.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class SavePasswordCallback implements ResultCallback {
    final EditPasswordSaveListener owner;

    SavePasswordCallback(EditPasswordSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw callback type hands over an Object that is cast to ApiResponse; any other type
        // throws ClassCastException.
        showSavedDialog((ApiResponse) o);
    }

    @Override
    public void onApiError(ApiResponse response) {
        owner.activity.loadingManager.dismiss();
        AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error),
                response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        owner.activity.loadingManager.dismiss();
        AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error),
                t.getMessage());
    }

    public void showSavedDialog(ApiResponse<Boolean> response) {
        owner.activity.loadingManager.dismiss();
        // A false result leaves the screen as it is with no message; a null Boolean throws
        // NullPointerException when unboxed.
        if (response.getResult()) {
            AlertDialog dialog = new AlertDialog.Builder(owner.activity).create();
            dialog.setMessage("เปลี่ยนรหัสผ่านแล้ว !");
            dialog.setTitle("ดำเนินการเสร็จสิ้น !");
            dialog.setCancelable(false);
            // -1 is the positive button slot of the AlertDialog.
            dialog.setButton(-1, "ตกลง", new SaveDialogOkListener(this));
            dialog.show();
        }
    }
}

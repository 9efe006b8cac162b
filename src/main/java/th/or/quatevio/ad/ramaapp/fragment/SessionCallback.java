/*
 * Acts on SettingFragment's boolean check result: true goes on to fetchSettingsData, while false
 * dismisses owner.userManager and opens LoginActivity with returnPage set to "SETTING". API errors
 * show a BaseDialog with the server message and an OK button, failures a message dialog with the
 * exception text, each after dismissing userManager.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class SessionCallback implements ResultCallback {
    final SettingFragment owner;
    SessionCallback(SettingFragment thisObj) {
        this.owner = thisObj;
    }
    @Override
    public void onSuccess(Object result) {
        // The raw result is cast to ApiResponse<Boolean>; handleResult unboxes getResult(), so the
        // response must carry a non-null value.
        handleResult((ApiResponse<Boolean>) result);
    }

    public void handleResult(ApiResponse<Boolean> response) {
        if (response.getResult()) {
            owner.fetchSettingsData();
        } else {
            owner.userManager.dismiss();
            Intent iLogin = new Intent(owner.activity, LoginActivity.class);
            iLogin.putExtra("returnPage", "SETTING");
            owner.startActivity(iLogin);
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        owner.userManager.dismiss();
        BaseDialog dlg = BaseDialog.newInstance();
        dlg.setTitleRes(R.string.title_error);
        dlg.setMessage(response.getMessage());
        dlg.setPositiveButtonRes(R.string.text_ok);
        dlg.show(owner.activity, "dialog_token_expire");
    }

    @Override
    public void onFailure(Throwable t) {
        owner.userManager.dismiss();
        AppUtils.showMessageDialog(owner.activity, owner.activity.getString(R.string.title_error), t.getMessage());
    }
}

/*
 * Finishes a login once the user profile has been fetched. The profile is stamped with the
 * personal token, user system type, user id and login field from the earlier LoginResponse, then
 * serialized with the app's Gson. When returnPage is "SETTING", the JSON is saved into the latest
 * Patient record and the profile detail screen opens. Otherwise the policy layout replaces the
 * activity's content, and its accept button starts MainActivity with the JSON. Both error paths
 * dismiss the loading dialog and show the message in a BaseDialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.google.gson.Gson;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class LoginCallback implements ResultCallback<UserProfile> {

    final LoginActivity activity;
    final LoginResponse form;

    LoginCallback(LoginActivity activity, LoginResponse form) {
        this.activity = activity;
        this.form = form;
    }

    @Override
    public void onSuccess(UserProfile body) {
        Gson gson = ApiClient.createGson();
        activity.loadingDialog.dismiss();
        // These are copied from form before toJson so that strJson carries them; setting them
        // after serialization would not change the string already built.
        body.setPersonalToken(form.getPersonalToken());
        body.setUserSystemType(form.getUserSystemType());
        body.setUserId(form.getUserId());
        body.setLoginField(form.getLoginField());
        String strJson = gson.toJson(body);

        // TextUtils.isEmpty also covers null, so a missing returnPage takes the else branch
        // instead of throwing on equals.
        if(!TextUtils.isEmpty(activity.returnPage) && activity.returnPage.equals("SETTING")){
            SettingRepository data = new SettingRepository(activity);
            Patient p = data.getLatest();
            p.setUserInfo(strJson);
            data.save(p);
            AppUtils.openProfileDetail(activity);
        }else{
            // The layout is swapped inside the same activity rather than by starting a new one, so
            // btn_accept can only be looked up after this call.
            activity.setContentView(R.layout.activity_accept_policy);

            if(activity.getSupportActionBar()!=null){
                activity.getSupportActionBar().hide();
            }

            Button btn = activity.findViewById(R.id.btn_accept);
            btn.setOnClickListener(v -> {
                final Intent intent = new Intent(activity, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are closed instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EGA_USER_PROFILE", strJson);
                intent.putExtra("from_activity", "authen_bylogin");
                // currentMenu is static on MainActivity and is reset to 0 so the main screen opens
                // on its first page.
                MainActivity.currentMenu = 0;
                activity.startActivity(intent);
            });
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.loadingDialog.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(response.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loadingDialog.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(t.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }
}

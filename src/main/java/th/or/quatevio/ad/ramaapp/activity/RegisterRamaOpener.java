/*
 * Click handler on the user status screen that picks a registration path from the stored citizen
 * id. If the id's text is empty or its verified level is "Unverified", it starts the register flow
 * with UserStatusActivity.class and the user's JSON. Otherwise it opens RegisterRamaActivity
 * directly, with From_UserStatus set to true.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.openid.RegisterRamaActivity;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterRamaOpener implements View.OnClickListener {
    final UserStatusActivity activity;
    RegisterRamaOpener(UserStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(AppUtils.textOf(activity.userInfo.getUserInfoObject().getCitizenId()))
                || activity.userInfo.getUserInfoObject().getCitizenId().getVerifiedLevel().equals("Unverified")) {
            try {
                RegisterFlow.getInstance().startWithUser(activity, UserStatusActivity.class,
                        activity.userInfo.getUserInfoJson());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(activity, RegisterRamaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("From_UserStatus", true);
            activity.startActivity(intent);
        }
    }

}

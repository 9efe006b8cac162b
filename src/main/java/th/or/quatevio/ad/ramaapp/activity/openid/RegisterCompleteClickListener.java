/*
 * Ends registration when the completion button is pressed. It opens RegisterFlow's target class,
 * or MainActivity when no target is set. It passes the user profile as JSON, plus the
 * registration's custom field when one is present, as intent extras.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterCompleteClickListener implements View.OnClickListener {
    final UserProfile userProfile;
    final RegisterCompleteActivity activity;

    RegisterCompleteClickListener(RegisterCompleteActivity activity, UserProfile userProfile) {
        this.activity = activity;
        this.userProfile = userProfile;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        Intent intent;
        if (RegisterFlow.getInstance().getTargetClass() == null) {
            intent = new Intent(activity, MainActivity.class);
        } else {
            intent = new Intent(activity, RegisterFlow.getInstance().getTargetClass());
        }
        // With NEW_TASK and CLEAR_TOP, the screens above the target are removed if the target is
        // already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EGA_USER_PROFILE", ApiClient.createGson().toJson(userProfile));
        // The extra is added only for a non-empty custom field, so receivers must handle its
        // absence.
        if (!TextUtils.isEmpty(RegisterFlow.getInstance().getRegistration().getCustomField())) {
            intent.putExtra("EGA_CUSTOM_FIELD", RegisterFlow.getInstance().getRegistration().getCustomField());
        }
        // The target class and custom field are both read before reset is called on the flow, so
        // the intent already holds them whatever reset changes.
        RegisterFlow.getInstance().reset();
        activity.startActivity(intent);
    }
}

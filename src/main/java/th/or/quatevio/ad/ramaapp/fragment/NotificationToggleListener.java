/*
 * Forwards a switch change to SettingFragment: when ignoreEmailChange is true it stores the new
 * state in unusedFlag and calls updateUserInfo(1); otherwise it only sets the flag to true, so
 * that one change is skipped and later ones are sent.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.util.Log;
import android.widget.CompoundButton;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;
    NotificationToggleListener(SettingFragment thisObj) {
        this.owner = thisObj;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.e("onCheckedChanged", "isNeedCallService: " + owner.ignoreEmailChange + " isNotificationChecked: " + owner.unusedFlag);
        if (owner.ignoreEmailChange) {
            owner.unusedFlag = isChecked;
            owner.updateUserInfo(1);
        } else
            owner.ignoreEmailChange = true;
    }
}

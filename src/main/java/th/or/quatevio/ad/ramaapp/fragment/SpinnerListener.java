/*
 * Sends every spinner selection to SettingFragment.updateUserInfo(2); unlike
 * NotificationToggleListener it has no skip flag, and an empty selection does nothing.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;
import android.widget.AdapterView;

class SpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingFragment owner;
    SpinnerListener(SettingFragment thisObj) {
        this.owner = thisObj;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        owner.updateUserInfo(2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

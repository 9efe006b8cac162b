/*
 * Validates the laser-code text of RegisterNotCompleteActivity each time that field loses focus,
 * passing null as the second argument to validateLaserCode.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class LaserCodeFocusListener implements View.OnFocusChangeListener {
    final RegisterNotCompleteActivity activity;

    LaserCodeFocusListener(RegisterNotCompleteActivity _this) {
        activity = _this;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
            activity.validateLaserCode(activity.laserCodeInput.getText().toString(),
                    null);
    }
}

/*
 * Dials the number in the telehelp string resource when the view is tapped, using the fragment's
 * activity as context.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class TeleHelpClickListener implements View.OnClickListener {

    final AppointmentListFragment fragment;

    TeleHelpClickListener(AppointmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dialPhone(fragment.activity, fragment.activity.getString(R.string.telehelp));
    }

}

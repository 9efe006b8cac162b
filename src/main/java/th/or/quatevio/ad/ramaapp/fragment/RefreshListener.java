/*
 * Pull-to-refresh handler for AppointmentListFragment. It marks data as loaded, hides the empty
 * view and requests the user's appointment list. RefreshLoadCallback reaches the fragment through
 * this listener.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final AppointmentListFragment fragment;

    RefreshListener(AppointmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        AppSettings.getInstance().setDataLoaded(true);
        fragment.emptyView.setVisibility(View.GONE);
        ApiRepository2.getInstance().getAppointmentList(AppPreferences.getInstance().getUserId(), new RefreshLoadCallback(this));
    }

}

package th.or.quatevio.ad.ramaapp.fragment;

import android.widget.AbsListView;

/**
 * Scroll listener of AppointmentFragment's list, which loads no further pages: it does nothing.
 */
class EmptyScrollListener implements AbsListView.OnScrollListener {

    final AppointmentFragment fragment;

    EmptyScrollListener(AppointmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

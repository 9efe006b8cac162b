/*
 * Handles the swipe-down gesture by hiding the empty-list text and asking NewsFragment for a fresh
 * first page.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class NewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final NewsFragment fragment;

    NewsRefreshListener (NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.emptyText.setVisibility(View.GONE);
        // With true, fetchNews resets page to 1 and does not turn the spinner on itself, since the
        // swipe gesture already shows it.
        fragment.fetchNews(true);
    }
}

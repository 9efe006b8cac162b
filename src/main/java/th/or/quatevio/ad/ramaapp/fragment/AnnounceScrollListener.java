package th.or.quatevio.ad.ramaapp.fragment;

import android.widget.AbsListView;

/**
 * Loads the next page when a scroll comes to rest with the last item in view.
 */
class AnnounceScrollListener implements AbsListView.OnScrollListener {

    private final AnnounceFragment fragment;
    private int lastFirstItem;
    private Boolean scrolling;


    AnnounceScrollListener(AnnounceFragment fragment) {
        this.fragment = fragment;
        scrolling = false;
    }

    /**
     * Loads more items when the user scroll to the bottom of the page.
     */
    private void loadMore() {
        // Saved before page is incremented so refreshList can return the list to this row once the
        // new page arrives.
        fragment.firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
        fragment.page++;
        fragment.fetchAnnounces(false);
    }

    /**
     * Tracks whether the list is scrolled to the bottom.
     *
     * @param view              The widget (list view)
     * @param firstVisibleItem  The first item in the view.
     * @param visibleItemCount  The number of items visible on the screen.
     * @param totalItemCount    The total number of items.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            // At the bottom when the last item is visible, e.g. first 10 plus 7 visible equals 17
            // total. An empty list (total 0) leaves atBottom unchanged.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                fragment.atBottom = true;
            } else {
                fragment.atBottom = false;
                scrolling = false;
            }
        }
        if (lastFirstItem < firstVisibleItem) {
            scrolling = false;
        }
        if (lastFirstItem > firstVisibleItem) {
            scrolling = false;
        }
        lastFirstItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){ //no movement
            if (fragment.atBottom) {
                if (!scrolling) {
                    loadMore();
                }
                // Cleared after one idle event, so a single rest at the bottom loads only one
                // page.
                fragment.atBottom = false;
            }
        }
    }
}

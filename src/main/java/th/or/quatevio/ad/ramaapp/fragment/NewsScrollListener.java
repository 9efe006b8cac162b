/*
 * Watches the news list scrolling and asks NewsFragment for the next page once the list comes to
 * rest with its last item on screen. onScroll records whether the end is visible in the fragment's
 * atBottom flag. onScrollStateChanged reads and then clears that flag when scrolling stops.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.widget.AbsListView;

class NewsScrollListener implements AbsListView.OnScrollListener {
    private final NewsFragment fragment;
    private int lastFirstItem;
    private Boolean scrolling;
    NewsScrollListener(NewsFragment fragment) {
        this.fragment = fragment;
        scrolling = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list leaves atBottom as it was.
        if (totalItemCount > 0) {
            // The end is visible when the first visible index plus the visible count reaches the
            // total: first 10, 5 shown, 15 items.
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
                    // Passing 0, the value of SCROLL_STATE_IDLE, makes loadNextIfIdle save the
                    // last visible position and fetch the next page.
                    fragment.loadNextIfIdle(0);
                }
                // Cleared so a later idle state does not load again until onScroll finds the end
                // once more.
                fragment.atBottom = false;
            }
        }
    }
}

/*
 * Watches list scrolling to trigger next-page loads in NotiLogFragment. onScroll sets the
 * fragment's shared atEnd flag whenever the last row is fully counted as visible. When scrolling
 * then stops while at the end, onScrollStateChanged asks the fragment to fetch the next page and
 * clears the flag.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.widget.AbsListView;

class NotiLogScrollListener implements AbsListView.OnScrollListener {

    private Boolean scrollBlocked;
    private int lastFirstVisible;

    final NotiLogFragment fragment;

    NotiLogScrollListener(NotiLogFragment fragment) {
        this.fragment = fragment;
        scrollBlocked = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list leaves atEnd unchanged. For example, first visible 12 plus 8 visible
        // equals a total of 20, so the list is at its end.
        if (totalItemCount > 0)
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                fragment.atEnd = true;
            } else {
                fragment.atEnd = false;
                scrollBlocked = false;
            }

        //List scrolled down
        if (lastFirstVisible < firstVisibleItem) {
            scrollBlocked = false;
        }

        //List scrolled up
        if (lastFirstVisible > firstVisibleItem) {
            scrollBlocked = false;
        }

        lastFirstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading waits for the scroll to settle at the bottom. Clearing atEnd afterwards means
        // another load needs a fresh scroll event that reaches the end.
        if (scrollState == SCROLL_STATE_IDLE && fragment.atEnd) {
            if (!scrollBlocked)
                fragment.onScrollIdle(0);
            fragment.atEnd = false;
        }
    }
}

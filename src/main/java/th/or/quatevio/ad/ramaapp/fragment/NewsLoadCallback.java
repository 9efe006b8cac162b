/*
 * Takes the reply to a news page request made by NewsFragment.fetchNews. It stops the spinner. On
 * a refresh it clears the shared ImageListManager store first. Non-empty results are appended, and
 * the list scrolls to the top or back to the saved position. Empty results, API errors and
 * failures step page back, undoing the increment fetchNews made; errors and failures also show the
 * slide-down alert.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import java.util.List;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;
import th.or.quatevio.ad.ramaapp.model3.RssItem;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;

class NewsLoadCallback implements TimedResultCallback<TimedApiResponse<List<RssItem>>> {
    private final NewsFragment fragment;
    /**
     * Chosen per request: true when the swipe gesture asked for a fresh first page, false when
     * more pages are being appended.
     */
    final boolean refresh;

    NewsLoadCallback(NewsFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(TimedApiResponse<List<RssItem>> result) {
        handleResult(result);
    }

    public void handleResult(TimedApiResponse<List<RssItem>> result) {
        // Cleared before anything else so the spinner stops on every path through this method.
        fragment.swipeRefresh.setRefreshing(false);
        if (refresh) {
            // Refresh with new page from server and clear all old pages.
            ImageListManager.getInstance().clear();
            // The adapter is told at once, so it learns the data changed even when the new page
            // turns out to be empty.
            fragment.adapter.notifyDataSetChanged();
        }
        if (result.getResult() != null && result.getResult().size() > 0) {
            // Adds items to the view.
            ImageListManager.getInstance().addItems(result.getResult());
            fragment.adapter.notifyDataSetChanged();
            // Displays the first item in the new refresh.
            if (refresh) {
                fragment.listView.setSelection(0);
            } else {
                // listPosition is the last visible position saved by loadNextIfIdle just before
                // the request, so the view stays where the user was reading.
                fragment.listView.setSelection(fragment.listPosition);
            }
        } else {
            // With nothing returned the page counter falls back: fetchNews moved 2 to 3, this
            // returns it to 2.
            fragment.page--;
        }
    }

    @Override
    public void onApiError(TimedApiResponse apiResponse) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.page--;
        fragment.alertText.setText(apiResponse.getMessage());
        fragment.showAlert();
    }

    @Override
    public void onFailure(Throwable t) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.page--;
        fragment.alertText.setText(t.getMessage());
        fragment.showAlert();
    }
}

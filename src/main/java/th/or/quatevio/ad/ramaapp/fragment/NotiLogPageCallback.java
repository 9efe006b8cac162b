/*
 * Receives one page of the notification log from the API and updates the fragment once it arrives.
 * Whatever the outcome, it stops the refresh spinner and rebuilds the list from the local store
 * through showCachedItems. On a refresh it also moves to the top and shows the alert banner with
 * the total count. On a page load it restores the saved scroll position. Errors show their message
 * in the banner.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.summary.model.SummaryResponse;

class NotiLogPageCallback implements TimedResultCallback<TimedApiResponse<SummaryResponse>> {
    int page;
    final boolean refresh;
    final NotiLogFragment fragment;

    NotiLogPageCallback(NotiLogFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
        // A new callback is created for each request, so page always starts at 0 and stays 0
        // unless a refresh reply carries a result.
        page = 0;
    }

    @Override
    public void onSuccess(TimedApiResponse<SummaryResponse> response) {
        fragment.refreshLayout.setRefreshing(false);

        SummaryResponse r = response.getResult();
        if (refresh && r != null) {
            // On a refresh the total reported by the server is kept for the banner text; page
            // loads ignore it.
            page = r.getTotalAll();
        }

        // An empty page undoes the increment made in fetchPage, so the next scroll asks for the
        // same page again. For example, an empty page 3 sets currentPage back to 2, and the next
        // load requests 3 again.
        if (r != null && r.getNotifications().size() < 1)
            fragment.currentPage--;

        // The rows shown come from the local repository through showCachedItems, not from this
        // response directly.
        fragment.showCachedItems();

        if (refresh) {
            fragment.listView.setSelection(0);

            // A total of 0, including a refresh with no result, shows the no-update string and the
            // empty view. Otherwise the total is shown between the prefix and suffix strings.
            if (page == 0) {
                String msg = fragment.activity.getString(R.string.noAppUpdate);
                fragment.alertText.setText(msg);
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                String countPrefix = "มีรายการทั้งหมด ";
                String countSuffix = " รายการ";
                fragment.alertText.setText(countPrefix + page + countSuffix);
            }

            fragment.showAlertBanner();

        } else
            fragment.listView.setSelection(fragment.savedPosition);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.alertText.setText(response.getMessage());
        fragment.showAlertBanner();
        // The cached rows are still shown after an error, so the list does not go blank.
        fragment.showCachedItems();
    }

    @Override
    public void onFailure(Throwable t) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.alertText.setText(t.getMessage());
        fragment.showAlertBanner();
        fragment.showCachedItems();
    }
}

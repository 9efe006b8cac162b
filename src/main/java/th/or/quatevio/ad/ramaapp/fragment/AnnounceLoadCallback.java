/*
 * Takes the reply to a request for a page of announcements and updates the fragment's own fields.
 * Each outcome first stops the refresh spinner. A reply whose paged result and item list are both
 * non-null reloads the list for the current page. An API error or failure shows its message in the
 * slide-down alert, still reloads the list from local storage, then steps page back by one.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PagedResult;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class AnnounceLoadCallback implements TimedResultCallback<TimedApiResponse<PagedResult<Advertisement>>> {

    private final AnnounceFragment fragment;

    AnnounceLoadCallback(AnnounceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TimedApiResponse<PagedResult<Advertisement>> result) {
        handleResult(result);
    }

    public void handleResult(TimedApiResponse<PagedResult<Advertisement>> result) {
        // Hides the refresh circle.
        fragment.swipeRefresh.setRefreshing(false);
        // Adds items to the view.
        if (result.getResult() != null && result.getResult().getResult() != null) {
            // The list is rebuilt through refreshList from the local database page, not from the
            // items in the response.
            fragment.refreshList(fragment.page);
        }
    }

    @Override
    public void onApiError(TimedApiResponse apiResponse) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.alertText.setText(apiResponse.getMessage());
        fragment.showAlert();
        fragment.refreshList(fragment.page);
        // After a load-more request, which raised page before fetching, this puts it back: a
        // failed page 3 leaves 2, so the next scroll to the bottom asks for 3 again.
        fragment.page--;
    }

    @Override
    public void onFailure(Throwable t) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.alertText.setText(t.getMessage());
        fragment.showAlert();
        fragment.refreshList(fragment.page);
        fragment.page--;
    }
}

/*
 * Receives the result of the help-content request for HelpActivity. Every outcome first hides the
 * activity's progress bar. Success then renders the returned HTML in its web view, while errors
 * and failures show a message dialog.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class HelpDataCallback implements TimedResultCallback {

    final HelpActivity activity;

    HelpDataCallback(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw result is cast to a TimedApiResponse, so a result of any other type throws
        // ClassCastException here.
        onHelpLoaded((TimedApiResponse) result);
    }

    public void onHelpLoaded(TimedApiResponse<String> response) {
        activity.progressBar.setVisibility(View.GONE);
        activity.serviceWebView.loadData(response.getResult(), "text/html; charset=utf-8", null);
    }

    @Override
    public void onApiError(TimedApiResponse error) {
        activity.progressBar.setVisibility(View.GONE);
        AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), error.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        activity.progressBar.setVisibility(View.GONE);
        // A transport failure shows a fixed connect-to-internet message instead of the throwable's
        // text.
        AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error), activity.getString(R.string.please_connect_internet));
    }
}

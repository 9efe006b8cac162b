/*
 * WebView client for CommitmentOpenIdActivity's page. When a load error is reported, it hides the
 * web view and hides and disables the activity's accept button.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CommitmentWebViewClient extends WebViewClient {

    final CommitmentOpenIdActivity activity;

    CommitmentWebViewClient(CommitmentOpenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }


    /**
     * The platform calls this overload on older API levels and the request-based one below on
     * newer ones, so both apply the same hiding.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.setVisibility(View.INVISIBLE);
        activity.acceptButton.setClickable(false);
        activity.acceptButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        view.setVisibility(View.INVISIBLE);
        activity.acceptButton.setClickable(false);
        activity.acceptButton.setVisibility(View.INVISIBLE);
    }

}

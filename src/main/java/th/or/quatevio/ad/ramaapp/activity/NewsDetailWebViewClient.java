/*
 * Keeps news pages inside the WebView of NewsDetailWebViewActivity and drives that screen's
 * loading state. A finished page hides the progress bar and shows the WebView. A load error swaps
 * in a blank page and shows the no-internet text.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsDetailWebViewClient extends WebViewClient {
    final NewsDetailWebViewActivity newsDetailActivity;
    NewsDetailWebViewClient(NewsDetailWebViewActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading the URL here and returning true keeps link taps inside this WebView instead of
        // handing them to another app.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        newsDetailActivity.progressBar.setVisibility(View.GONE);
        newsDetailActivity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("about:blank");
        newsDetailActivity.noInternetText.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}

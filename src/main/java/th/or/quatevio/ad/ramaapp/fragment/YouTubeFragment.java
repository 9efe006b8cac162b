/*
 * onCreateView returns a bare WebView and starts the video request at once. Only the success
 * callback sets videoUrl, so openOnWeb has nothing to open until that reply arrives. The fragment
 * listens on the bus only between onStart and onStop, which limits when openOnWeb can run.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.squareup.otto.Subscribe;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.LinkItem;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.Stub;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * The registration video of HelpActivity: the video's page (from /video) in a WebView. HelpActivity's
 * read-to-web menu item (a Stub on the bus) opens the same page outside the app.
 */
public class YouTubeFragment extends Fragment {
    WebView webView;
    String videoUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // A WebViewClient keeps link navigation inside this WebView instead of handing each new
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        ApiRepository2.getInstance().getVideos(new TimedResultCallback<TimedApiResponse<LinkItem>>() {
            @Override
            public void onSuccess(TimedApiResponse<LinkItem> response) {
                videoUrl = response.getResult().getUrl();
                webView.loadUrl(videoUrl);
            }

            @Override
            public void onFailure(Throwable t) {
                // The reply can arrive after the fragment is detached, and getString needs an
                // attached fragment, so no dialog is shown then.
                if (isAdded())
                    AppUtils.showMessageDialog(getActivity(), getString(R.string.title_error), getString(R.string.please_connect_internet));
            }

            @Override
            public void onApiError(TimedApiResponse response) {
                // Shows the server's own message from the parsed error body, in place of the fixed
                // text used for transport failures.
                if (isAdded())
                    AppUtils.showMessageDialog(getActivity(), getString(R.string.title_error), response.getMessage());
            }
        });
        return webView;
    }

    @Subscribe
    public void openOnWeb(Stub event) {
        // This is null until getVideos succeeds, so a Stub posted before the reply, or after a
        // failed request, is ignored.
        if (videoUrl != null)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with the unregister in onStop. Otto throws when asked to unregister an
        // object that is not registered, so the two calls must stay balanced.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }
}

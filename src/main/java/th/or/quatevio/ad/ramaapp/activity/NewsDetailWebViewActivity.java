/*
 * Displays a news page in a WebView. onCreate sets up the toolbar, binds the views, configures the
 * WebView and then loads the URL from the "LinkURL" extra. A menu action can also hand that URL to
 * an external viewer. While the screen is started it is registered on MainThreadBus, and each
 * PhotoDetail event posted there becomes a popup notification anchored to the toolbar.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class NewsDetailWebViewActivity extends AppCompatActivity {

    WebView webView;

    ProgressBar progressBar;

    TextView noInternetText;

    private String linkUrl;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail_webview);
        initToolbar();
        bindViews();
        // configureWebView must follow bindViews because it dereferences webView. loadNewsUrl
        // comes last so the settings and NewsDetailWebViewClient are in place before the first
        // request.
        configureWebView();
        loadNewsUrl();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_news, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_readtoweb) {
            // linkUrl is set only by loadNewsUrl, and when it is empty this item does nothing. The
            // method returns true for every item, marking each one as handled.
            if (!TextUtils.isEmpty(linkUrl)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkUrl));
                startActivity(intent);
            }
        }

        return true;
    }

    @Subscribe
    public void handleChatMessageBus(PhotoDetail photoDetail) {
        if (photoDetail != null) {
            // The popup body prefers the date, then the summary. For example, an empty date with
            // summary "x" shows "x"; with both empty, no popup appears at all.
            final String notifyBody;
            if (!TextUtils.isEmpty(photoDetail.getDate())) {
                notifyBody = photoDetail.getDate();
            }
            else if (!TextUtils.isEmpty(photoDetail.getSummary())) {
                notifyBody = photoDetail.getSummary();}
            else {
                notifyBody = null;
            }

            if (notifyBody != null) {
                // toolbar is the popup's anchor view; it is assigned in onCreate, before onStart
                // registers this subscriber.
                AppUtils.showPopupNotification(
                        toolbar,
                        this,
                        photoDetail.getTitle(),
                        String.valueOf(photoDetail.getIndex()),
                        notifyBody,
                        photoDetail.getTag(),
                        photoDetail.getCategory());
            }
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("รายละเอียด");
        }
        toolbar.setNavigationOnClickListener(new NewsDetailCloseListener(this));
    }

    private void configureWebView() {
        webView.getSettings().setUseWideViewPort(true); //Responsive web view

        webView.getSettings().setLoadWithOverviewMode(true); //Load fully

        webView.getSettings().setSupportZoom(true); //Zoom in / Zoom out button
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // Passing true also drops disk-cached files, so each opening fetches the page again rather
        // than reusing stored copies.
        webView.clearCache(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new NewsDetailWebViewClient(this));
    }

    private void loadNewsUrl() {
        linkUrl = getIntent().getStringExtra("LinkURL");
        // A missing or empty extra shows an error dialog and leaves the WebView blank instead of
        // loading anything.
        if (TextUtils.isEmpty(linkUrl)) {
            AppUtils.showMessageDialog(this, getString(R.string.title_error), "ไม่พบ URL ของข่าว");
        }
        else {
            webView.loadUrl(linkUrl);
        }
    }

    private void bindViews() {
        webView = findViewById(R.id.webView1);
        progressBar = findViewById(R.id.progressbar);
        noInternetText = findViewById(R.id.tv_nointernet);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired and limits
        // event delivery to the time the screen is visible.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }

}

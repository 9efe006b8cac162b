/*
 * Finishes the NewsDetailWebViewActivity given at construction whenever a view holding this
 * listener is clicked.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class NewsDetailCloseListener implements View.OnClickListener {
    final NewsDetailWebViewActivity newsDetailActivity;
    NewsDetailCloseListener(NewsDetailWebViewActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        newsDetailActivity.finish();
    }
}

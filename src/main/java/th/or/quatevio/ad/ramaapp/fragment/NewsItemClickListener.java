/*
 * Opens the tapped news item in NewsDetailWebViewActivity, passing the item's enclosure and link
 * as extras.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import th.or.quatevio.ad.ramaapp.activity.NewsDetailWebViewActivity;
import th.or.quatevio.ad.ramaapp.model3.RssItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    private final NewsFragment fragment;

    NewsItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Every item in the list adapter must be an RssItem, or this cast throws.
        RssItem item = (RssItem) parent.getItemAtPosition(position);
        // Uses the activity the fragment stored in onAttach as the launching context.
        Intent intent = new Intent(fragment.activity, NewsDetailWebViewActivity.class);
        intent.putExtra("Enclosure", item.getEnclosure());
        intent.putExtra("LinkURL", item.getLink());
        fragment.startActivity(intent);
    }
}

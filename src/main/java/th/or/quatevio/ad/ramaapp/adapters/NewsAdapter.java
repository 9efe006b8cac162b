/*
 * Lists RSS items taken from ImageListManager's item list when the adapter is constructed. An item
 * whose isRead is true gets the image row: its title with HTML removed, a date line hidden when
 * empty, and its enclosure loaded as the image. Any other item gets the plain row, with the raw
 * title and date. A recycled view is reused only when it is of the matching row class; otherwise a
 * new one is created. This keeps one kind of row from being filled as the other.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import th.or.quatevio.ad.ramaapp.manager.ImageListManager;
import th.or.quatevio.ad.ramaapp.model3.RssItem;
import th.or.quatevio.ad.ramaapp.viewgroup.NewsItemView;
import th.or.quatevio.ad.ramaapp.viewgroup.NewsNoImageItemView;

public class NewsAdapter extends BaseAdapter {
    private List<RssItem> notifications;

    public NewsAdapter() {
        notifications = ImageListManager.getInstance().getItems();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (notifications.get(position).isRead()) {
            // with image
            NewsItemView newsItemView;
            // The instanceof check also fails on null, so the first call for a position always
            // creates a new view.
            if (view instanceof NewsItemView) {
                newsItemView = (NewsItemView) view;
            } else {
                newsItemView = new NewsItemView(parent.getContext());
            }

            // Html.fromHtml turns markup and entities into plain text. For example, "A &amp; B"
            // becomes "A & B", and "<b>X</b>" becomes "X".
            String html = Html.fromHtml(notifications.get(position).getTitle()).toString();
            newsItemView.setTitle(html);

            // A null or empty date hides the date line. The visibility is set in both branches
            // because a reused view may carry the other state.
            if (TextUtils.isEmpty(notifications.get(position).getPublishDate())) {
                newsItemView.setDateVisibility(View.GONE);
            } else {
                newsItemView.setDateVisibility(View.VISIBLE);
                newsItemView.setDate(notifications.get(position).getPublishDate());
            }

            // The enclosure value is handed to the row to load as its image.
            newsItemView.loadImage(notifications.get(position).getEnclosure());

            return newsItemView;
        } else {
            // no image
            NewsNoImageItemView newsNoImageItemView;
            if (view instanceof NewsNoImageItemView) {
                newsNoImageItemView = (NewsNoImageItemView) view;
            } else {
                newsNoImageItemView = new NewsNoImageItemView(parent.getContext());
            }

            // Unlike the image row, the title here is passed without HTML conversion.
            newsNoImageItemView.setTitle(notifications.get(position).getTitle());
            newsNoImageItemView.setDate(notifications.get(position).getPublishDate());

            return newsNoImageItemView;
        }
    }

}

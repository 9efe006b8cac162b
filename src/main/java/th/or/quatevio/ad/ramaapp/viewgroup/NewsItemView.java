/*
 * News list row inflated from news_item that holds a title, a date and an image. Callers fill it
 * through the setters. loadImage hands the URL and the image view to the shared ImageLoader with a
 * crop to width by half width, which matches the 2:1 box that AspectRatioImageView measures.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.StringTokenizer;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.ImageLoader;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class NewsItemView extends LinearLayout {

    private TextView titleView;
    private TextView dateView;
    private AspectRatioImageView imageView;

    public NewsItemView (Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.news_item, this, true);
    }

    private void bindViews() {
        titleView = findViewById(R.id.TitleTextView);
        dateView = findViewById(R.id.DateTextView);
        imageView = findViewById(R.id.NewsImage);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDateVisibility(int visibility) {
        dateView.setVisibility(visibility);
    }

    public void loadImage(String url) {
        ImageLoader.getInstance().load(url, imageView, new SquareTransformation());
    }

    /**
     * Keeps only the part before the first "T", so a yyyy-MM-ddTHH:mm:ss value passes yyyy-MM-dd
     * to the formatter. A string with no "T" goes through whole, and an empty one makes nextToken
     * throw NoSuchElementException.
     */
    public void setDate(String date) {
        String formatDate = new StringTokenizer(date, "T").nextToken();
        dateView.setText(ThaiDateFormatter.getInstance().formatShortThaiDate(formatDate));
    }
}

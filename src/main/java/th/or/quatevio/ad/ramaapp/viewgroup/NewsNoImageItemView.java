/*
 * Text-only news row inflated from news_noimage_item, with a title and a date. setDate cuts the
 * value at the first "T" before handing it to ThaiDateFormatter.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.StringTokenizer;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class NewsNoImageItemView extends LinearLayout {

    private TextView titleView;
    private TextView dateView;

    public NewsNoImageItemView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.news_noimage_item, this, true);
    }

    private void bindViews() {
        titleView = findViewById(R.id.TitleTextView);
        dateView = findViewById(R.id.DateTextView);
    }

    /**
     * An empty value, or one made only of "T" characters, leaves no token, and nextToken then
     * throws NoSuchElementException.
     */
    public void setDate(String date) {
        String formatDate = new StringTokenizer(date, "T").nextToken();
        dateView.setText(ThaiDateFormatter.getInstance().formatShortThaiDate(formatDate));
    }

    public void setTitle(String date) {
        titleView.setText(date);
    }


}

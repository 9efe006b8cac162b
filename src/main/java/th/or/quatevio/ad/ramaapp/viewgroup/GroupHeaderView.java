/*
 * Header row for a date-grouped list. The constructor inflates the exp_group layout into this
 * LinearLayout and then looks up the text and background views, which setHeader recolors and
 * fills. A header that matches today's date gets a gray background, white text and a fixed label.
 * Any other date shows its short Thai date in the primary color on a blank background.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class GroupHeaderView extends LinearLayout {

    private TextView headerText;
    private LinearLayout headerLayout;

    public GroupHeaderView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.exp_group, this, true);
    }

    private void bindViews() {
        headerText = findViewById(R.id.lblListHeader);
        headerLayout = findViewById(R.id.HeaderLinearLayout);
    }

    public void setHeader(String header, String todaydate) {
        headerLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerLayout.setBackgroundColor(getResources().getColor(R.color.gray));
        headerText.setTextColor(getResources().getColor(R.color.text_white));

        String rs = "";
        // The two dates are compared as exact strings. todaydate must be non-null because
        // compareTo is called on it, and header reaches formatShortThaiDate only when the two
        // differ.
        if ( todaydate.compareTo(header) != 0) {
            rs = ThaiDateFormatter.getInstance().formatShortThaiDate(header);
            headerText.setTextColor(getResources().getColor(R.color.colorPrimary));
            headerLayout.setBackgroundColor(getResources().getColor(R.color.background_blank));
        }else {
            rs = "วันนี้";
        }
        headerText.setText(rs);
    }

}

/*
 * Groups three public TextView fields and has no logic of its own.
 */
package th.or.quatevio.ad.ramaapp.model;

import android.widget.TextView;

public class DetailViewHolder {
    public TextView nameView;
    public TextView dateView;
    public TextView countView;
}

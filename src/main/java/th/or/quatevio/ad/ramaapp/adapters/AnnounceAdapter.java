/*
 * Shows Advertisement entries in a ListView, backed by its own list rather than ArrayAdapter's
 * storage. The constructor gives super no data, and getCount, getItem and getView all read the
 * items field instead. updateItems replaces or appends entries and then refreshes the list. Each
 * row shows the subject, a labelled publish date and the detail text.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.StringTokenizer;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model.DetailViewHolder;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class AnnounceAdapter extends ArrayAdapter<Advertisement> {
    private List<Advertisement> items;
    public AnnounceAdapter(Context context, List<Advertisement> anc) {
        super(context, R.layout.annouce_item);
        this.items = anc;

    }

    /**
     * items is the same list object passed to the constructor, so clear and addAll also change the
     * caller's list. Any upType other than 1 appends.
     */
    public void updateItems(List<Advertisement> anc, int upType) {
        // Type 1 replaces the current items instead of appending
        if(upType == 1){
            items.clear();
        }
        items.addAll(anc);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 :items.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DetailViewHolder holder;
        View rowView = view;
        if(view == null) {
            rowView = View.inflate(viewGroup.getContext(), R.layout.annouce_item,null);
            holder = new DetailViewHolder();
            holder.nameView = rowView.findViewById(R.id.TitleTextView);
            holder.dateView  = rowView.findViewById(R.id.PublishDateTextView);
            holder.countView  = rowView.findViewById(R.id.DetailTextView);
            rowView.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }
        holder.nameView.setText(items.get(i).getSubject());

        // The colour is reset on every bind because a recycled row may still carry the red used
        // for new entries.
        holder.nameView.setTextColor(viewGroup.getResources().getColor(R.color.text_black));
        // For new entries, the subject is prefixed with a bracketed fixed marker and shown in red.
        if(items.get(i).getIsNew() == 1) {
            String title = "[ " + "ใหม่" + " ] "+ items.get(i).getSubject();
            holder.nameView.setText(title);
            holder.nameView.setTextColor(viewGroup.getResources().getColor(R.color.red_light));
        }

        // Only the text before the first T is kept, so a value shaped yyyy-MM-ddTHH:mm:ss hands
        // yyyy-MM-dd to the Thai formatter. An empty publish date makes nextToken throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(items.get(i).getPublishDate(),"T" );
        String dateStr = st.nextToken();
        holder.dateView.setText(rowView.getResources().getString(R.string.annouce_createdate)
                                    + " : "
                                    + ThaiDateFormatter.getInstance().formatShortThaiDate(dateStr));
        holder.countView.setText(items.get(i).getDetail());

        return rowView;
    }

    @Override
    public Advertisement getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}

/*
 * ListView adapter that turns a list of fixed key strings into rows of localized labels. Each row
 * reuses the item_account_list layout, with its TextView cached in a ViewHolder on the view tag.
 * getView maps each key to a string resource looked up from the parent's context.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;

public class AccountListAdapter extends BaseAdapter {

    private List<String> items;

    private class ViewHolder {
        private TextView detailView;
    }

    public AccountListAdapter(List<String> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        // The parent's context serves both for inflating rows and for resolving the label strings
        // below.
        Context context = parent.getContext();

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_account_list, parent, false);

            holder = new ViewHolder();

            holder.detailView = rowView.findViewById(R.id.tv_item_detail);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        String item = getItem(position);

        // Keys are matched exactly and case-sensitively. A key outside the four cases leaves the
        // TextView's current text unchanged. A null key throws, because a switch on a null String
        // raises NullPointerException.
        switch (item) {
            case "LaserCode":
                holder.detailView.setText(context.getString(R.string.change_type_citizen_id));
                break;
            case "Mobile":
                holder.detailView.setText(context.getString(R.string.change_type_mobile));
                break;
            case "Email":
                holder.detailView.setText(context.getString(R.string.change_type_email));
                break;
            case "ContactUs":
                holder.detailView.setText(context.getString(R.string.contact_us));
                break;
        }

        return rowView;
    }
}

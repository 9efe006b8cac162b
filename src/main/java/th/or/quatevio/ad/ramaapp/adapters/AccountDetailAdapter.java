/*
 * ListView adapter over a list of FoundUser entries, with one item_account_list row per entry.
 * Rows are recycled through a ViewHolder kept in the view tag. Each row shows the entry's item
 * detail after it passes through AppUtils.replaceCommaWithNewline. The list is held by reference,
 * so the caller's changes appear after a data-set refresh.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUser;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class AccountDetailAdapter extends BaseAdapter {

    private List<FoundUser> items;

    private class ViewHolder {
        private TextView detailView;
    }

    public AccountDetailAdapter(List<FoundUser> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FoundUser getItem(int position) {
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

        // A row is inflated only when no recycled view is supplied. Otherwise the holder saved in
        // the tag spares another findViewById.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            rowView = inflater.inflate(R.layout.item_account_list, parent, false);

            holder = new ViewHolder();

            holder.detailView = rowView.findViewById(R.id.tv_item_detail);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        FoundUser item = getItem(position);

        // getItemDetail's value is passed through the AppUtils helper unchanged in any other way
        // before display.
        holder.detailView.setText(AppUtils.replaceCommaWithNewline(item.getItemDetail()));

        return rowView;
    }
}

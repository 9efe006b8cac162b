/*
 * ListView adapter that lists AppInfo entries by app name, one item_application row each. The name
 * TextView is cached in a ViewHolder on the row's tag. Item ids are simply positions.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.AppInfo;

public class ApplicationListAdapter extends BaseAdapter {

    private List<AppInfo> items;

    private class ViewHolder {
        private TextView nameView;
    }

    public ApplicationListAdapter(List<AppInfo> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppInfo getItem(int position) {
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

        // Inflation happens only for a fresh row. Recycled rows reuse the holder from their tag,
        // so the name view is looked up once per row view.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            rowView = inflater.inflate(R.layout.item_application, parent, false);

            holder = new ViewHolder();
            holder.nameView = rowView.findViewById(R.id.tv_app_name);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        AppInfo item = getItem(position);

        // Every bind overwrites the name, so a recycled row never keeps the previous entry's text.
        holder.nameView.setText(item.getAppName());

        return rowView;
    }
}

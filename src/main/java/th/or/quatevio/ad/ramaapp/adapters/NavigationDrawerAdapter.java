/*
 * Builds navigation drawer rows from a list of Item, choosing a layout from each item's flags. A
 * selected item becomes the login header with its title and subtitle. A hidden item becomes a
 * group header showing its url text. Every other item becomes a menu row with an icon and an
 * unread badge. convertView is ignored, so a new view is inflated on every call. Item ids are
 * simply positions.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model2.Item;

public class NavigationDrawerAdapter extends BaseAdapter {
    private ArrayList<Item> list;

    public NavigationDrawerAdapter(ArrayList<Item> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = null;
        Item item = list.get(i);

        // isSelected is checked before isHidden, so an item with both flags set is drawn as the
        // login header.
        if (item.isSelected()) {
            view = View.inflate(viewGroup.getContext(), R.layout.nav_login, null);
            TextView txtUserName = view.findViewById(R.id.txtUserName);
            TextView txtSerialHN = view.findViewById(R.id.txtSerialHN);
            txtUserName.setText(item.getTitle());
            txtSerialHN.setText(item.getSubtitle());
        } else {
            if (item.isHidden()) {
                view = View.inflate(viewGroup.getContext(), R.layout.nav_headergroup, null);
                TextView textViewHeader = view.findViewById(R.id.header);
                textViewHeader.setText(item.getUrl());
            } else {
                view = View.inflate(viewGroup.getContext(), R.layout.drawer_list_item, null);

                ImageView icon = view.findViewById(R.id.icon);
                TextView title = view.findViewById(R.id.title);
                ImageView badgeView = view.findViewById(R.id.badgeUnreadImageView);

                // The value from getCount is used as a drawable resource id for the icon.
                icon.setImageResource(item.getCount());
                title.setText(item.getUrl());
                // The badge is reset to INVISIBLE first, so a row shows it only when its item is
                // enabled.
                badgeView.setVisibility(View.INVISIBLE);

                if (item.isEnabled()) {
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
        }

        return view;

    }
}

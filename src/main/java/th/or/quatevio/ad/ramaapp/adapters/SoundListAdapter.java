/*
 * Lists sound Settings. Each row shows a short title made from the setting's key, and an icon that
 * is visible only when the setting is enabled. Rows reuse convertView, with a ViewHolder stored as
 * its tag holding the title view. The icon is found again on every call.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.StringTokenizer;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model2.Setting;

/**
 * Adapter สำหรับ เลือกแจ้งเตือนด้วยเสียง
 */
public class SoundListAdapter extends ArrayAdapter<Setting> {

    /**
     * Caches the title view of a row, so recycled rows skip that lookup.
     */
    static class ViewHolder {
        TextView title;
    }

    public SoundListAdapter(Context context, List<Setting> items) {
        super(context, R.layout.drawer_list_item, items);
    }

    /**
     * Upper-cases the first character and keeps the text before the first "."; for example,
     * "chime.mp3" becomes "Chime". The key must be non-empty, since charAt(0) is read. A key that
     * is only dots leaves no token, and nextToken throws.
     */
    private String getShortTitle(String title) {
        String tk = Character.toUpperCase(title.charAt(0)) + title.substring(1);
        StringTokenizer stringTokenizer = new StringTokenizer(tk, ".");
        return stringTokenizer.nextToken();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The holder and ImageView created here are replaced in both branches below. The holder is
        // taken from the tag on a recycled row, and the icon is always looked up in the row.
        ViewHolder viewHolder = new ViewHolder();
        ImageView icon = new ImageView(getContext());
        if (convertView == null) {
            // The row is inflated from sound_list_item, not from the layout given to the
            // superclass constructor.
            convertView = View.inflate(getContext(), R.layout.sound_list_item, null);
            viewHolder.title = convertView.findViewById(R.id.title);
            icon = convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            icon = convertView.findViewById(R.id.icon);
        }

        Setting mobject = this.getItem(position);
        if (mobject != null) {
            // แสดงเฉพาะ Title
            viewHolder.title.setText(getShortTitle(mobject.getKey()));
            // The icon is shown for enabled items and hidden for the others.
            if (mobject.isEnabled()) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
}

/*
 * Marks the tapped sound row as the only one with a visible icon, plays that sound and records its
 * key as the activity's searchText. Icons are first hidden on the children the list view currently
 * holds, and only then is the tapped row's icon shown.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model2.Setting;

class SoundItemClickListener implements ListView.OnItemClickListener {


    final SoundDetailActivity activity;
    final ListView listView;

    SoundItemClickListener( SoundDetailActivity activity , ListView listView1) {
        this.activity = activity;
        this.listView = listView1;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = listView.getChildAt(i);
            View icon = v.findViewById(R.id.icon);
            icon.setVisibility(View.INVISIBLE);
        }
        // The adapter item at this position must be a Setting, and its key drives both playback
        // and the stored selection.
        Setting setting = (Setting) parent.getAdapter().getItem(position);
        view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
        SoundDetailActivity.playSelectedSound(activity, setting.getKey());
        activity.searchText = setting.getKey();
    }
}

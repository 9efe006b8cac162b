/*
 * Shows a notification log where each Notification2 becomes either a day header (isRead true) or
 * an entry row. Both kinds split the create date-time at the first "T". A header gets the date
 * part together with today's date. An entry gets the time part formatted in Thai, plus its
 * message. Entry rows also parse the item's data as JSON to read its Type and optional Data.s
 * value for the row's type display. A recycled view is reused only when it matches the needed
 * class.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import th.or.quatevio.ad.ramaapp.room.entity.Notification2;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;
import th.or.quatevio.ad.ramaapp.viewgroup.GroupHeaderView;
import th.or.quatevio.ad.ramaapp.viewgroup.NotiLogItemView;

public class NotiLogAdapter extends BaseAdapter {
    private List<Notification2> items;

    public NotiLogAdapter(List<Notification2> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Notification2 item = (Notification2) getItem(position);

        // A limit of 2 gives at most a date part and a time part; for example, a
        // yyyy-MM-dd'T'HH:mm:ss value splits into yyyy-MM-dd and HH:mm:ss. Entry rows read the
        // second element, so their value must contain a "T".
        String[] splited = item.getCreateDateTime().split("T", 2);
        if (item.isRead()) {
            GroupHeaderView groupHeaderView;
            if (view instanceof GroupHeaderView) {
                groupHeaderView = (GroupHeaderView) view;
            } else {
                groupHeaderView = new GroupHeaderView(parent.getContext());
            }
            // A new formatter builds today's date as yyyy-MM-dd on each header, in the default
            // locale. It is passed to the header alongside the item's date part.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            String date = simpleDateFormat.format(new Date());
            groupHeaderView.setHeader(splited[0], date);
            return groupHeaderView;
        } else {
            NotiLogItemView notiLogItemView;
            if (view instanceof NotiLogItemView) {
                notiLogItemView = (NotiLogItemView) view;
            } else {
                notiLogItemView = new NotiLogItemView(parent.getContext());
            }

            // Every single quote becomes a space before parsing; for example, it's becomes it s.
            String data = item.getData().replace("'", " ");

            // The data must be a JSON object with a "Data" object member, and the code reads
            // "Type" from it as well.
            JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
            JsonObject subObject = jsonObject.getAsJsonObject("Data");
            // Type is read as JSON text with the quotes removed, so both "3" and 3 parse to 3. A
            // non-numeric value throws NumberFormatException.
            int type = Integer.parseInt(jsonObject.get("Type").toString().replace("\"", ""));
            JsonElement stringObject = subObject.get("s");
            // When Data has no "s" member, setNotiType is skipped. The value is passed as JSON
            // text, so a string keeps its quotes.
            if (stringObject != null) {
                String str = stringObject.toString();

                notiLogItemView.setNotiType(type, str);
            }
            notiLogItemView.setTxtMessage(item.getMessage());
            notiLogItemView.setTxtDate(ThaiDateFormatter.getInstance().formatTimeThai(splited[1]));

            return notiLogItemView;
        }
    }
}

/*
 * Expandable list adapter for a chat log grouped by day: groups holds date keys, and children maps
 * each key to that day's messages. Group headers show the date in Thai form, or a fixed label for
 * today, and expand themselves when drawn. Child rows use a right-aligned layout for the user's
 * own messages and a left-aligned one otherwise. Each child row shows the send status or time,
 * plus either text or a Base64 image that is downsampled before display.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.util.SendState;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class ChatExpandableAdapter extends BaseExpandableListAdapter {

    private List<String> groups;
    /**
     * Every string in groups must have an entry here, or getChildrenCount and getChild throw
     * NullPointerException.
     */
    private HashMap<String,List<ChatMessage>> children;

    public ChatExpandableAdapter(List<String> groups, HashMap<String,List<ChatMessage>> children){
        this.groups = groups;
        this.children = children;
    }

    /**
     * Formats epoch milliseconds as 24-hour time in the device's default zone. For example, a
     * message sent at a quarter past two in the afternoon shows 14:15.
     */
    private String formatTime(long timestamp) {
        org.joda.time.DateTime localtime = new org.joda.time.DateTime(timestamp);

        return localtime.toString("HH:mm");
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they shift whenever groups or messages are inserted.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        GroupViewHolder holder;
        String date = (String) getGroup(groupPosition);

        if (convertView == null) {
            rowView = View.inflate(parent.getContext(), R.layout.chat_list_group, null);

            TextView lbl = rowView.findViewById(R.id.lblListHeader);
            LinearLayout ll = rowView.findViewById(R.id.HeaderLinearLayout);
            // The parent is cast, so this adapter works only when attached to an
            // ExpandableListView.
            ExpandableListView exp = (ExpandableListView) parent;

            holder = new GroupViewHolder();
            holder.headerText = lbl;
            holder.headerLayout = ll;
            holder.listView = exp;

            rowView.setTag(holder);
        } else {
            holder = (GroupViewHolder) rowView.getTag();
        }

        // Every bind expands its group, so groups end up expanded as they are drawn.
        holder.listView.expandGroup(groupPosition);
        holder.headerText.setTypeface(null, Typeface.NORMAL);

        String dateString;
        // Group keys are expected as dd-MM-yyyy. Today is formatted the same way in the default
        // locale, so an exact string match selects the fixed today label.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDate = df.format(new Date());
        if (currentDate.compareTo(date) == 0) {
            dateString = "วันนี้";
        } else {
            // Other keys are reordered from dd-MM-yyyy to yyyy-MM-dd before Thai formatting. A key
            // with fewer than two dashes throws ArrayIndexOutOfBoundsException.
            String[] parts = date.split("-");
            date = parts[2] + "-" + parts[1] + "-" + parts[0];
            dateString = ThaiDateFormatter.getInstance().formatShortThaiDate(date);
        }
        holder.headerText.setText(dateString);

        return rowView;
    }

    static class GroupViewHolder {
        TextView headerText;
        LinearLayout headerLayout;
        ExpandableListView listView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ChatMessage msg = (ChatMessage) getChild(groupPosition, childPosition);
        boolean isSelf = msg.isSelf();
        ImageView imgServerResend = null;

        // convertView is ignored and a fresh row is inflated on every call, since own and received
        // messages use different layouts.
        if (isSelf) {
            rowView = View.inflate(parent.getContext(), R.layout.chat_list_item_message_right, null);
            imgServerResend = rowView.findViewById(R.id.imgResend);
            // The resend icon starts hidden and becomes visible below only for a failed send on
            // the user's own message.
            imgServerResend.setVisibility(View.GONE);
        } else {
            rowView = View.inflate(parent.getContext(), R.layout.chat_list_item_message_left, null);
        }

        TextView textViewMsg = rowView.findViewById(R.id.txtMsg);
        ImageView imageViewMsg = rowView.findViewById(R.id.imgMsg);
        TextView textViewTime = rowView.findViewById(R.id.lblMsgTimeStamp);

        // Status is compared with the SendState names, and getStatus must be non-null. Any other
        // value leaves the time label as inflated.
        if (msg.getStatus().equals(SendState.Sending.toString())) {
            textViewTime.setText("กำลังส่ง");
        } else if (msg.getStatus().equals(SendState.Failure.toString())) {
            textViewTime.setText("ส่งไม่สำเร็จ");
            if(imgServerResend != null)
                imgServerResend.setVisibility(View.VISIBLE);
        } else if (msg.getStatus().equals(SendState.Sent.toString())) {
            textViewTime.setText(formatTime(msg.getTimestamp()));
        }

        // Type 11 marks an image message whose data is Base64 text without line wraps.
        if (msg.getType() == 11) {
            imageViewMsg.setVisibility(View.VISIBLE);
            try {
                byte[] android_head = android.util.Base64.decode(msg.getMessageDao().getData(), android.util.Base64.NO_WRAP);
                Bitmap astroidBitmap = decodeSampledBitmap(android_head);
                imageViewMsg.setImageBitmap(astroidBitmap);
            } catch (Exception ex) {
                System.gc();
            }
            textViewMsg.setVisibility(View.GONE);
        } else if(msg.getMessageDao() != null && msg.getMessageDao().getData() != null) {
                textViewMsg.setText(msg.getMessageDao().getData());
                textViewMsg.setVisibility(View.VISIBLE);
                imageViewMsg.setVisibility(View.GONE);
        }


        return rowView;
    }

    /**
     * Decodes in two passes. The first pass uses inJustDecodeBounds to read only the dimensions.
     * The second decodes the pixels using the sample size derived from the width.
     */
    private Bitmap decodeSampledBitmap(byte[] byteArray) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = byteArray;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
    }

    /**
     * Scales by width alone against a 320-pixel target, rounding the ratio. Width 1000 gives 3.125
     * and a sample size of 3. Width 480 gives 1.5, which rounds to 2. Any width up to 320 keeps 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        final int REQ_LEN = 320;
        int actLen = options.outWidth;
        float ratio;
        int sampleSize = 1;

        if (actLen > REQ_LEN) {
            ratio = ((float) actLen) / ((float) REQ_LEN);
            sampleSize = Math.round(ratio);
        }

        return sampleSize;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}

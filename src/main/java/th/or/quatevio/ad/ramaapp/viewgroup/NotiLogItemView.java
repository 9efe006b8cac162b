/*
 * Notification log row inflated from notilog_item that shows a type icon, a message and a
 * preformatted date. setNotiType picks the icon: some notification types get fixed icons, and the
 * rest get a status code read from the data string and mapped by getIconForType. The chosen
 * drawable is then loaded through the shared ImageLoader.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.ImageLoader;

public class NotiLogItemView extends LinearLayout {

    private ImageView typeIcon;
    private TextView messageView;
    private TextView dateView;
    /**
     * Assigned in the constructor before inflateLayout, which reads it to get the inflater, so
     * that order must stay.
     */
    private Context context;

    public NotiLogItemView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.notilog_item, this, true);
    }

    private void bindViews() {
        typeIcon = findViewById(R.id.imgNotiType);
        messageView = findViewById(R.id.txtMessage);
        dateView = findViewById(R.id.txtDate);
    }

    public void setTxtDate(String date) {
        dateView.setText(date);
    }

    public void setTxtMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Types 1 and 4 show the profile icon and type 3 shows the megaphone. Any other type takes its
     * icon from data.
     */
    public void setNotiType(int notiType, String data) {
        int type = 0;
        switch (notiType) {
            case 1:
            case 4:
                ImageLoader.getInstance().load(R.drawable.icon_profile, typeIcon);
                break;
            case 3:
                ImageLoader.getInstance().load(R.drawable.icon_megaphone3x, typeIcon);
                break;
            default:
                // data holds the quoted status code
                if (!TextUtils.isEmpty(data)) {
                    // Double quotes are stripped before parsing, so "\"8\"" gives 8 and the
                    // confirm icon. Text that is still not an integer makes parseInt throw
                    // NumberFormatException. When data is empty nothing is loaded, so a reused row
                    // keeps its previous icon.
                    type = Integer.parseInt(data.replace("\"", ""));
                    ImageLoader.getInstance().load(getIconForType(type), typeIcon);
                }
                break;
        }
    }

    /**
     * Unlisted codes fall back to img_sampleprofile. This table differs from
     * ScheduleItemView.getDrawableForStatus: here 10 maps to appt_checkin, and 11 has no entry.
     */
    private int getIconForType(int status) {
        switch (status) {
            case 1:
                return R.drawable.appt_normal;
            case 4:
                return R.drawable.appt_sync;
            case 8:
                return R.drawable.appt_confirm;
            case 10:
                return R.drawable.appt_checkin;
            case 5:
                return R.drawable.appt_reject;
            case 7:
                return R.drawable.appt_alert;
            case 6:
                return R.drawable.appt_reject_confirm;
            case 2:
                return R.drawable.chat_normal;
            case 3:
                return R.drawable.chat_confirm;
            case 20:
                return R.drawable.chat_old;
            case 21:
                return R.drawable.chat_old_cancel;
            case -1:
            case 0:
                return R.drawable.appt_old;
        }
        return R.drawable.img_sampleprofile;
    }
}

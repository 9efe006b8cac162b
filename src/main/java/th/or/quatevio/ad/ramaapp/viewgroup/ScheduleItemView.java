/*
 * Appointment or chat row inflated from exp_item, with a detail section and a call-queue section
 * that setCallQueue switches between. Each setter fills one part: time, title, room, activity,
 * note, status text, status icon or badge. StatusLabels maps status codes to labels, and
 * getDrawableForStatus maps them to drawables. setTextStatus and setBadge both write the status
 * text and the badge visibility, so whichever is called later wins.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.MainApplication;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.ImageLoader;
import th.or.quatevio.ad.ramaapp.util.StatusLabels;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class ScheduleItemView extends LinearLayout {

    private TextView titleView;
    private TextView timeView;
    private TextView statusView;
    private TextView activityView;
    private TextView roomView;
    private TextView noteView;
    private TextView chatUnreadView;
    private ImageView statusImage;
    private ImageView badgeImage;
    private LinearLayout detailLayout;
    private LinearLayout callQueueLayout;
    private LinearLayout childLayout;
    private TextView queueRoomView;
    private TextView queueRemarkView;
    private TextView queueTitleView;

    public ScheduleItemView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        // Gets the inflater from the application-wide instance rather than from this view's
        // context.
        LayoutInflater inflater = (LayoutInflater) MainApplication.getInstance().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.exp_item, this, true);
    }

    /**
     * The badge and the unread count start hidden, and setBadge decides whether to show them.
     */
    private void bindViews() {
        detailLayout = findViewById(R.id.detail_layout);
        callQueueLayout = findViewById(R.id.callqueue_layout);
        childLayout = findViewById(R.id.childLayout);


        titleView = findViewById(R.id.txtTitle);
        timeView = findViewById(R.id.txtTime);
        statusImage = findViewById(R.id.imgStatus);
        badgeImage = findViewById(R.id.badgeImageView);
        statusView = findViewById(R.id.txtStatus);
        activityView = findViewById(R.id.txtActivity);
        roomView = findViewById(R.id.txtRoom);
        noteView = findViewById(R.id.txtNote);
        chatUnreadView = findViewById(R.id.txtChatUnread);
        queueRoomView = findViewById(R.id.txtQueueRoom);
        queueRemarkView = findViewById(R.id.txtQueueRemark);
        queueTitleView = findViewById(R.id.txtQueueTitle);

        badgeImage.setVisibility(GONE);
        chatUnreadView.setVisibility(GONE);
    }

    /**
     * After each call exactly one of the two sections is visible. The call-queue state also gives
     * the whole row a yellow background, and the normal state a white one.
     */
    public void setCallQueue(boolean isCallQueue) {
        if (isCallQueue) {
            detailLayout.setVisibility(View.GONE);
            callQueueLayout.setVisibility(View.VISIBLE);
            childLayout.setBackgroundColor(getResources().getColor(R.color.yellow_room));
        } else {
            callQueueLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            childLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * An empty or null remark hides the view instead of leaving a blank line.
     */
    public void setQueueRemark(String message) {
        if (TextUtils.isEmpty(message)) {
            queueRemarkView.setVisibility(GONE);
        } else {
            queueRemarkView.setVisibility(VISIBLE);
            queueRemarkView.setText(message);
        }
    }

    public void setQueueRoom(String message) {
        queueRoomView.setText(message);
    }

    public void setQueueTitle(String message) {
        queueTitleView.setText(message);
    }

    /**
     * For example, "X" becomes "(X)", while empty or null clears the text.
     */
    public void setTextActivity(String value) {
        activityView.setText(TextUtils.isEmpty(value) ? "" : "(" + value + ")");
    }

    /**
     * A non-empty room gets a fixed Thai prefix and the view is shown; an empty room hides the
     * view.
     */
    public void setTextRoom(String room) {
        if (TextUtils.isEmpty(room)) {
            roomView.setVisibility(GONE);
        } else {
            roomView.setVisibility(VISIBLE);
            String s = "ห้องตรวจ " + room;
            roomView.setText(s);
        }
    }

    /**
     * Code -1 shows a fixed Thai label and makes the badge invisible while keeping its space. A
     * later setBadge call can show the badge again.
     */
    public void setTextStatus(int status) {
        if (status == -1) {
            statusView.setText("เก่า");
            badgeImage.setVisibility(INVISIBLE);
        } else {
            statusView.setText(StatusLabels.getStatusLabel(status));
        }
    }

    /**
     * The raw time goes through formatTimeThai before display.
     */
    public void setTextTime(String value) {
        value = ThaiDateFormatter.getInstance().formatTimeThai(value);
        timeView.setText(value);
    }

    public void setTextTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Empty text clears the note but keeps the last text color, which matters for reused rows.
     * Otherwise the value is wrapped in a fixed Thai prefix and quotes. It is shown red when type
     * is 7 or appt is true, and gray in every other case.
     */
    public void setTextNote(String value, int type, boolean appt) {
        if (TextUtils.isEmpty(value)) {
            noteView.setText("");
        } else {
            value = "ยังไม่ตรวจ '" + value + "'";
            noteView.setText(value);

            if (type != 7 && !appt) {
                noteView.setTextColor(getResources().getColor(R.color.gray));
            } else {
                noteView.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    public void setStatusIcon(int status) {
        ImageLoader.getInstance().load(getDrawableForStatus(status), statusImage);
    }

    /**
     * The checks run in priority order. Unread -1 shows the edit badge. Otherwise type 1 shows the
     * new badge and replaces the status text with a fixed Thai label. Otherwise a positive unread
     * count with status 2 or 20 shows the count, so unread 3 with status 2 gives "3". Everything
     * else hides the badge. The count is hidden first, so only the third branch shows it.
     */
    public void setBadge(int type, int unread, int status) {
        chatUnreadView.setVisibility(GONE);
        if (unread == -1) {
            // show edit badge
            ImageLoader.getInstance().load(R.drawable.badge_edit, badgeImage);
            badgeImage.setVisibility(VISIBLE);
        } else if (type == 1) {
            ImageLoader.getInstance().load(R.drawable.badge_new, badgeImage);
            badgeImage.setVisibility(VISIBLE);
            statusView.setText("ใหม่");
        } else if (unread > 0 && (status == 2 || status == 20) ) {
            // show unread count
            badgeImage.setVisibility(GONE);
            chatUnreadView.setText(String.valueOf(unread));
            chatUnreadView.setVisibility(VISIBLE);
        } else {
            badgeImage.setVisibility(GONE);
        }
    }

    /**
     * Unlisted codes fall back to img_sampleprofile. Code 11 gives the check-in icon and code 10
     * the un-check-in icon.
     */
    private int getDrawableForStatus(int status) {
        switch (status) {
            case 1:
                return R.drawable.appt_normal;
            case 4:
                return R.drawable.appt_sync;
            case 8:
                return R.drawable.appt_confirm;
            case 11:
                return R.drawable.appt_checkin;
            case 5:
                return R.drawable.appt_reject;
            case 7:
                return R.drawable.appt_alert;
            case 10:
                return R.drawable.appt_uncheckin;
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

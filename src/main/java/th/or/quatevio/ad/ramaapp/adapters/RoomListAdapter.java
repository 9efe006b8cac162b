/*
 * Renders a flat appointment list in which items flagged as heads become date headers and the rest
 * become schedule rows. Header rows receive the appointment date together with today's date.
 * Schedule rows derive a display status from the stored status, the EMR tab flag, check-in state
 * and the clinic's check-in window. They then fill in the room, queue, activity, note and title
 * depending on whether the appointment was called to queue. A recycled view is reused only when it
 * is already of the needed class.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;
import th.or.quatevio.ad.ramaapp.viewgroup.GroupHeaderView;
import th.or.quatevio.ad.ramaapp.viewgroup.ScheduleItemView;

public class RoomListAdapter extends BaseAdapter {

    private final List<Appointment> items;

    public RoomListAdapter(List<Appointment> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Appointment getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Appointment item = getItem(position);

        if (item.isHead()) {

            GroupHeaderView gv;

            // Header and schedule rows share one recycle pool, so convertView may be the other
            // class. The instanceof check builds a new view in that case.
            if (rowView instanceof GroupHeaderView) {
                gv = (GroupHeaderView) rowView;
            } else {
                gv = new GroupHeaderView(parent.getContext());
            }

            // Today is formatted as yyyy-MM-dd in the default locale and passed to setHeader
            // alongside the appointment date.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String curDate = df.format(new Date());
            gv.setHeader(item.getAppDate(), curDate);
            rowView = gv;
        } else {
            ScheduleItemView siv;

            if (rowView instanceof ScheduleItemView) {
                siv = (ScheduleItemView) rowView;
            } else {
                siv = new ScheduleItemView(parent.getContext());
            }

            Clinic clinic = item.getClinic();
            String title = "";
            org.joda.time.base.AbstractInstant checkInStart = null;
            org.joda.time.base.AbstractInstant checkInEnd = null;

            // Without a clinic, the title stays empty and both check-in instants stay null, which
            // skips the check-in window logic below.
            if (clinic != null) {
                // The title joins the department and clinic names with a hyphen.
                title = clinic.getDepartmentName() + "-" + clinic.getClinicName();

                checkInStart = ThaiDateFormatter.getInstance().parseIsoDateTime(clinic.getCheckInStartDate());
                checkInEnd = ThaiDateFormatter.getInstance().parseIsoDateTime(clinic.getCheckInEndDate());
            }

            // The badge receives the raw stored status, before the remapping below.
            siv.setBadge(item.getIsNew(), item.getBadge(), item.getStatus());
            siv.setTextTime(item.getAppTime());

            int status = item.getStatus();

            // Status 7, and status 6 on the EMR tab, are shown as status 1.
            if ((status == 7 || (status == 6 && item.isTabEmr()))) {
                status = 1;
            }

            // Status 10 and 11 depend on the clinic's check-in start and end times
            if (status == 1 && checkInStart != null && checkInEnd != null) {
                // Not checked in: inside the window, ends included, or past its end both show 10,
                // while before the window the status stays 1. Checked in: 11 once now is after the
                // start, otherwise 1. For a window from 08:00 to 10:00, an unchecked row shows 1
                // at 07:30 and 10 at 09:00 or 11:00, and a checked-in row shows 11 at 09:00.
                if (!item.isCheckIn()) {
                    if ((checkInStart.isBeforeNow() || checkInStart.isEqualNow()) &&
                            (checkInEnd.isAfterNow() || checkInEnd.isEqualNow())) {

                        siv.setTextStatus(10);
                        siv.setStatusIcon(10);

                    } else if (org.joda.time.DateTime.now().isAfter(checkInEnd)) {
                        siv.setTextStatus(10);
                        siv.setStatusIcon(10);
                    } else {
                        siv.setTextStatus(status);
                        siv.setStatusIcon(status);
                    }
                } else {
                    if (org.joda.time.DateTime.now().isAfter(checkInStart))
                    {
                        siv.setTextStatus(11);
                        siv.setStatusIcon(11);
                    } else {
                        siv.setTextStatus(status);
                        siv.setStatusIcon(status);
                    }
                }
            } else if (item.isTabEmr() && status != 4) {
                // Reached on the EMR tab when the status is 1 with no usable check-in window, or
                // any status other than 4; it forces status 1. Status 4 on the EMR tab falls
                // through to the last branch.
                siv.setStatusIcon(1);
                siv.setTextStatus(1);
            } else {
                siv.setTextStatus(status);
                siv.setStatusIcon(status);
            }

            // toQueue reads the raw status, so only a stored 20 or 21 counts, whatever the display
            // status became.
            boolean toQueue = item.getStatus() == 20 || item.getStatus() == 21;
            boolean completedCheckIn = item.isCheckIn();
            // False whenever there is no clinic.
            boolean showRoomOnlyAtCheckedIn = clinic != null && clinic.isShowRoomWhenCheckInOnly();
            // Rows called to queue take one of three forms. The room is hidden while the clinic
            // shows rooms only after check-in and none has happened. A queue panel with a room
            // label appears when the stored status is not 20 or 21. Otherwise the regular row
            // shows the room name or a dash.
            if (item.isCallToQueue()) {

                if (showRoomOnlyAtCheckedIn && !completedCheckIn) {
                    siv.setTextRoom(null);
                    siv.setCallQueue(false);
                    siv.setTextActivity(item.getActivity());
                    siv.setTextNote(item.getNote(), item.getStatus(), org.joda.time.DateTime.now().isAfter(checkInStart));
                    siv.setTextTitle(title);
                } else if (!toQueue) {
                    String roomName;
                    // The label is a fixed prefix plus the room name, or a fixed clinic wording
                    // when the room name is null or empty.
                    if (!TextUtils.isEmpty(item.getRoomName())) {
                        roomName = "รอพบแพทย์ที่ห้อง " + item.getRoomName();
                    } else {
                        roomName = "รอพบแพทย์ที่" + "คลินิก";
                    }
                    siv.setQueueRoom(roomName);
                    siv.setCallQueue(true);
                    siv.setQueueTitle(title);

                    siv.setQueueRemark(item.getCallRemark());
                } else {
                    siv.setTextRoom((!TextUtils.isEmpty(item.getRoomName())) ? item.getRoomName() : "-");

                    siv.setCallQueue(false);
                    siv.setTextActivity(item.getActivity());
                    siv.setTextNote(item.getNote(), item.getStatus(), org.joda.time.DateTime.now().isAfter(checkInStart));
                    siv.setTextTitle(title);
                }
            } else {
                // Rows not called to queue show the room, or a dash, only after check-in. Before
                // that the room text is cleared with null.
                if (completedCheckIn)
                    siv.setTextRoom((!TextUtils.isEmpty(item.getRoomName())) ? item.getRoomName() : "-");
                else
                    siv.setTextRoom(null);

                siv.setCallQueue(false);
                siv.setTextActivity(item.getActivity());
                siv.setTextNote(item.getNote(), item.getStatus(), org.joda.time.DateTime.now().isAfter(checkInStart));
                siv.setTextTitle(title);
            }
            rowView = siv;
        }

        return rowView;
    }

}

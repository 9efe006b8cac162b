/*
 * Wraps the appointment DAO taken from the shared AppDatabase instance, adding upsert logic and
 * read-side post-processing. Writes go through save, which checks whether the appointment already
 * exists before inserting, and the outcome decides whether it sets isNew or Badge. The single-row
 * reads and the two list methods split the stored date-time string at "T" into separate date and
 * time fields on each returned entity. listVisible and listActive both load a user's rows with
 * listByKey, fill those fields, filter by status (listActive also by date), then sort with a
 * comparator that is given this repository.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.room.dao.AppointmentDao;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;

public class AppointmentRepository {
    /**
     * Obtained once in the constructor from AppDatabase.getInstance, and every method goes through
     * it.
     */
    private final AppointmentDao dao;

    public AppointmentRepository(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        this.dao = db.appointmentDao();
    }

    /**
     * True when getById returns a row. This lookup uses getById, not the findById used by
     * findAppointment.
     */
    private boolean exists(String appointmentId) {
        return dao.getById(appointmentId) != null;
    }

    /**
     * Calls save once per item, in list order, so each item gets its own existence check and
     * insert. An empty list writes nothing, and a null list throws NullPointerException in the
     * for-each.
     */
    public void saveAll(List<AppointmentItem> appointmentItems, String userId) {
        for (AppointmentItem appointmentItem: appointmentItems) {
            save(appointmentItem, userId);
        }
    }

    public Appointment findAppointment(String appId) {
        Appointment appointment = dao.findById(appId);
        if (appointment != null) {
            // Split the ISO date-time into its date and time parts
            StringTokenizer tk = new StringTokenizer(appointment.getAppointmentDate(), "T");
            // A value with one "T" gives the text before it as the date and the text after it as
            // the time. A value with no "T" makes the second nextToken throw
            // NoSuchElementException, and any text after a second "T" is dropped.
            appointment.setAppDate(tk.nextToken());
            appointment.setAppTime(tk.nextToken());
        }
        return appointment;
    }

    public void clearAll() {
        dao.deleteAll();
    }

    public List<Appointment> listAll() {
        return dao.getAll();
    }
    /**
     * Fills date and time on every row the user has, including rows the status filter then drops,
     * and returns only the kept rows.
     */
    public List<Appointment> listVisible(String userId) {
        List<Appointment> allItems = dao.listByKey(userId);

        List<Appointment> items = new ArrayList<>();
        for (Appointment item : allItems) {
            StringTokenizer tk = new StringTokenizer(item.getAppointmentDate(), "T");
            item.setAppDate(tk.nextToken());
            item.setAppTime(tk.nextToken());
            int status = item.getStatus();
            // Only statuses 2, 3, 4, 5, 20 and 21 pass. A row with status 0 or 1, for example, is
            // left out.
            if (status == 2
                    || status == 3
                    || status == 4
                    || status == 5
                    || status == 20
                    || status == 21) {
                items.add(item);
            }
        }
        // The comparator is built with this repository.
        Collections.sort(items, new ItemNameComparatorAlt(this));
        return items;
    }
    /**
     * Status -1 and 0 are always excluded, and 2, 3 and 5 are always included. Any other status,
     * such as 4 or 20, is kept only when its appointment date is today or later.
     */
    public List<Appointment> listActive(String userId) {
        List<Appointment> allItems = dao.listByKey(userId);


        List<Appointment> items = new ArrayList<>();
        // Truncated to midnight, so an appointment at any time today passes the isAfter/isEqual
        // test below.
        org.joda.time.DateTime today = org.joda.time.DateTime.now().withTimeAtStartOfDay();
        for (Appointment item : allItems) {
            StringTokenizer tk = new StringTokenizer(item.getAppointmentDate(), "T");
            item.setAppDate(tk.nextToken());
            item.setAppTime(tk.nextToken());
            // Parses the full stored string again, not the appDate and appTime parts just split
            // off.
            org.joda.time.base.AbstractInstant itemDate = ThaiDateFormatter.getInstance().parseIsoDateTime(item.getAppointmentDate());
            int status = item.getStatus();
            if (status == -1
                || status == 0) {
                // never listed
            } else if (status == 2
                    || status == 3
                    || status == 5) {
                items.add(item);
            } else if (itemDate.isAfter(today) || itemDate.isEqual(today)) {
                items.add(item);
            }
        }
        // Uses ItemNameComparator, not the ItemNameComparatorAlt used by listVisible.
        Collections.sort(items, new ItemNameComparator(this));
        return items;
    }
    /**
     * Writes the entity as given, without the isNew or Badge logic that save applies.
     */
    public void insert(Appointment appointment) {
        dao.insert(appointment);
    }
    /**
     * For an id not yet stored, isNew becomes 1 when userId is given and 0 when it is null. For an
     * id already stored, Badge becomes -1 only when userId is given. An existing id with a null
     * userId keeps the values toRoomEntity produced.
     */
    public void save(AppointmentItem appointmentItem, String userId) {
        Appointment appointment = appointmentItem.toRoomEntity();

        // The check must run before insert, because the insert creates the row it would find.
        if (!exists(appointmentItem.getAppointmentId())) {
            if (userId == null) {
                appointment.setIsNew(0);
            } else {
                appointment.setIsNew(1);
            }
        } else  {
            if (userId != null) {
                appointment.setBadge(-1);
            }
        }

        dao.insert(appointment);
    }
    public int countNew() {
        return dao.countNew();
    }
    /**
     * Same date and time splitting as findAppointment, but the lookup uses getById.
     */
    public Appointment getAppointment(String appointmentId) {
        Appointment appointment = dao.getById(appointmentId);
        if (appointment != null) {
            StringTokenizer tk = new StringTokenizer(appointment.getAppointmentDate(), "T");
            appointment.setAppDate(tk.nextToken());
            appointment.setAppTime(tk.nextToken());
        }
        return appointment;
    }
    public int countAppointments() { return dao.countAll(); }
}

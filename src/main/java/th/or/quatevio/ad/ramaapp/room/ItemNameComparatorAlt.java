/*
 * Orders Appointment objects by their appointment date strings, compared letter by letter while
 * ignoring case.
 */
package th.or.quatevio.ad.ramaapp.room;

import java.util.Comparator;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

class ItemNameComparatorAlt implements Comparator<Appointment> {

    final AppointmentRepository owner;

    ItemNameComparatorAlt(AppointmentRepository owner){
        this.owner = owner;
    }

    @Override
    public int compare(Appointment app1, Appointment app2) {
        // Ordering is by text, not by date: "a" comes before "B", and a null date throws
        // NullPointerException.
        String app1Name = app1.getAppointmentDate();
        String app2Name = app2.getAppointmentDate();

        //ascending order
        return app1Name.compareToIgnoreCase(app2Name);
    }
}

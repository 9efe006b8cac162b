/*
 * Supplies the SQL that empties the whole Appointment table, as a reusable SharedSQLiteStatement
 * tied to AppointmentDaoImpl.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class AppointmentDeleteAllQuery extends SharedSQLiteStatement {
    final AppointmentDaoImpl dao;


    AppointmentDeleteAllQuery(AppointmentDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Appointment";
    }
}

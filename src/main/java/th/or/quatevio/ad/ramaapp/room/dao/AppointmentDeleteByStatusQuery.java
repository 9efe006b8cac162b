/*
 * Supplies the SQL that deletes only appointments whose Status is 0, as a reusable
 * SharedSQLiteStatement tied to AppointmentDaoImpl.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class AppointmentDeleteByStatusQuery extends SharedSQLiteStatement {
    final AppointmentDaoImpl dao;


    AppointmentDeleteByStatusQuery(AppointmentDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Appointment WHERE Status = 0";
    }
}

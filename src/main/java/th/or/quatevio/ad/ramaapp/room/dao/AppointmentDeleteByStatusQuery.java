package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

class AppointmentDeleteByStatusQuery extends k {
    final AppointmentDaoImpl dao;


    AppointmentDeleteByStatusQuery(AppointmentDaoImpl dao, g database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        // Removes only Status 0 rows, one of the two statuses that listActive never lists.
        return "DELETE FROM Appointment WHERE Status = 0";
    }
}

package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

class AppointmentDeleteAllQuery extends k {
    final AppointmentDaoImpl dao;


    AppointmentDeleteAllQuery(AppointmentDaoImpl dao, g database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        // There is no WHERE clause: every appointment is removed, for all users.
        return "DELETE FROM Appointment";
    }
}

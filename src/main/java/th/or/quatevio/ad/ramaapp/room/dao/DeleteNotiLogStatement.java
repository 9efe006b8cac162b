package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

/**
 * Removes every NotiLog row for all users; the statement takes no arguments.
 */
class DeleteNotiLogStatement extends k {
    DeleteNotiLogStatement(NotiLogDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }
    
    final NotiLogDaoImpl mDao;
    
    @Override
    public String c() {
        return "DELETE FROM NotiLog";
    }
}

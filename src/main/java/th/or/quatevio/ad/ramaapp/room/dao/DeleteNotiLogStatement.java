/*
 * Supplies the SQL that empties the whole NotiLog table for all users. NotiLogDaoImpl runs it from
 * deleteAll inside a transaction.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class DeleteNotiLogStatement extends SharedSQLiteStatement {
    DeleteNotiLogStatement(NotiLogDaoImpl dao, RoomDatabase database) {
        super(database);
        mDao = dao;
    }
    
    final NotiLogDaoImpl mDao;
    
    @Override
    public String createQuery() {
        return "DELETE FROM NotiLog";
    }
}

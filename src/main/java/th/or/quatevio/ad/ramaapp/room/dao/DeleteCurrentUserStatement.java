/*
 * Supplies the SQL that deletes every User row flagged user_iscurrent=1. UserDaoImpl acquires it,
 * executes it and releases it in deleteCurrentUser.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class DeleteCurrentUserStatement extends SharedSQLiteStatement {
    DeleteCurrentUserStatement(UserDaoImpl dao, RoomDatabase database) {
        super(database);
        mDao = dao;
    }
    final UserDaoImpl mDao;

    @Override
    public String createQuery() {
        return "DELETE FROM User WHERE user_iscurrent=1";
    }
}

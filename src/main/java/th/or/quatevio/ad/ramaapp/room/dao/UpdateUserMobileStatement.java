/*
 * Supplies the SQL that sets Mobile on the User rows with a given UserId. A caller binds slot 1 to
 * the new value and slot 2 to the UserId before executing it.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class UpdateUserMobileStatement extends SharedSQLiteStatement {
    UpdateUserMobileStatement(UserDaoImpl dao, RoomDatabase database) {
        super(database);
        mDao = dao;
    }
    
    final UserDaoImpl mDao;
    
    @Override
    public String createQuery() {
        return "UPDATE User SET Mobile = ? WHERE UserId=?";
    }
}

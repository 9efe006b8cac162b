/*
 * Supplies the SQL that deletes UserListObject rows by TypeOfData. Its one placeholder must be
 * bound to the type code before it runs, as deleteByType does.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class DeleteUserListObjectStatement extends SharedSQLiteStatement {
    DeleteUserListObjectStatement(UserListObjectDaoImpl dao, RoomDatabase database) {
        super(database);
        mDao = dao;
    }
    
    final UserListObjectDaoImpl mDao;
    
    @Override
    public String createQuery() {
        return "DELETE FROM UserListObject WHERE TypeOfData == ?";
    }
}

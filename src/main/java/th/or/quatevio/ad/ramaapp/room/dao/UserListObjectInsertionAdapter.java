/*
 * Binds a SyncStatus into an INSERT OR REPLACE on UserListObject, with one placeholder per listed
 * column, in order.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;

class UserListObjectInsertionAdapter extends EntityInsertionAdapter<SyncStatus> {
    UserListObjectInsertionAdapter(UserListObjectDaoImpl dao, RoomDatabase database) {
        super(database);
        mDao = dao;
    }
    
    final UserListObjectDaoImpl mDao;
    
    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `UserListObject`(`UserId`,`TypeOfData`,`LastUpdate`,`CountOnService`,`CountOnDB`) VALUES (?,?,?,?,?)";
    }
    
    /**
     * Slots 1 and 3 take strings and become SQL NULL when null. Slots 2, 4 and 5 take numbers:
     * TypeOfData from getDataType, then CountOnService and CountOnDB.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, SyncStatus value) {
        if (value.getUserId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getDataType());
        if (value.getLastUpdate() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getLastUpdate());
        }
        stmt.bindLong(4, value.getCountOnService());
        stmt.bindLong(5, value.getCountOnDb());
    }
}

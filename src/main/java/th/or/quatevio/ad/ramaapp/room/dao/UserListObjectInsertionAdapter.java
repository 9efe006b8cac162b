package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.a.f;
import a.a.b.b.c_2;
import a.a.b.b.g;
import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;

/**
 * Writes a SyncStatus into UserListObject, replacing a conflicting row. Placeholders 1 to 5 follow
 * the column list: UserId, TypeOfData, LastUpdate, CountOnService, CountOnDB. Only UserId and
 * LastUpdate can bind NULL.
 */
class UserListObjectInsertionAdapter extends c_2<SyncStatus> {
    UserListObjectInsertionAdapter(UserListObjectDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }
    
    final UserListObjectDaoImpl mDao;
    
    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `UserListObject`(`UserId`,`TypeOfData`,`LastUpdate`,`CountOnService`,`CountOnDB`) VALUES (?,?,?,?,?)";
    }
    
    @Override
    public void a(f stmt, SyncStatus value) {
        if (value.getUserId() == null) {
            stmt.a(1);
        } else {
            stmt.a(1, value.getUserId());
        }
        stmt.a(2, value.getTypeOfData());
        if (value.getLastUpdate() == null) {
            stmt.a(3);
        } else {
            stmt.a(3, value.getLastUpdate());
        }
        stmt.a(4, value.getCountOnService());
        stmt.a(5, value.getCountOnDB());
    }
}

package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

/**
 * In SQLite, == means the same as =. The single placeholder takes the data type.
 */
class DeleteUserListObjectStatement extends k {
    DeleteUserListObjectStatement(UserListObjectDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }
    
    final UserListObjectDaoImpl mDao;
    
    @Override
    public String c() {
        return "DELETE FROM UserListObject WHERE TypeOfData == ?";
    }
}

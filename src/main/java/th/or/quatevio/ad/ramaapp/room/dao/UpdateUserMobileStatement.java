package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

/**
 * The first placeholder takes the new Mobile and the second takes the UserId to match.
 */
class UpdateUserMobileStatement extends k {
    UpdateUserMobileStatement(UserDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }
    
    final UserDaoImpl mDao;
    
    @Override
    public String c() {
        return "UPDATE User SET Mobile = ? WHERE UserId=?";
    }
}

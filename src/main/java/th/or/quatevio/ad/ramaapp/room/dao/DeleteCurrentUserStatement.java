package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

/**
 * Removes every row flagged user_iscurrent=1, not just one of them.
 */
class DeleteCurrentUserStatement extends k {
    DeleteCurrentUserStatement(UserDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }
    final UserDaoImpl mDao;

    @Override
    public String c() {
        return "DELETE FROM User WHERE user_iscurrent=1";
    }
}

package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

/**
 * The first placeholder takes the new Email and the second takes the UserId to match.
 */
class UpdateUserEmailStatement extends k {
    UpdateUserEmailStatement(UserDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }

    final UserDaoImpl mDao;

    @Override
    public String c() {
        return "UPDATE User SET Email = ? WHERE UserId=?";
    }
}

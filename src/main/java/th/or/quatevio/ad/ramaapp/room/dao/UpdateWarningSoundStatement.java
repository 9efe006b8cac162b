package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

/**
 * The first placeholder takes the new WarningSound and the second takes the UserId to match.
 */
class UpdateWarningSoundStatement extends k {
    UpdateWarningSoundStatement(UserDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }

    final UserDaoImpl mDao;

    @Override
    public String c() {
        return "UPDATE User SET WarningSound = ? WHERE UserId=?";
    }
}

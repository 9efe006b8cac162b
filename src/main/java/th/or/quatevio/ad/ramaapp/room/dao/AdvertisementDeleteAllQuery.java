/*
 * Supplies the SQL that clears the whole Advertisement table as a SharedSQLiteStatement, which
 * AdvertisementDaoImpl acquires, runs in a transaction and releases in deleteAll.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class AdvertisementDeleteAllQuery extends SharedSQLiteStatement {
    /**
     * The owning DAO, passed in at construction.
     */
    final AdvertisementDaoImpl dao;


    AdvertisementDeleteAllQuery(AdvertisementDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Advertisement";
    }
}

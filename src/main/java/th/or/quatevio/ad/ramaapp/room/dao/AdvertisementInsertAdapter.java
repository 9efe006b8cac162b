/*
 * Binds an Advertisement's eight fields to the INSERT OR REPLACE statement that
 * AdvertisementDaoImpl uses for insert and insertAll. Each bind index must match the position of
 * its column in createQuery's column list.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class AdvertisementInsertAdapter extends EntityInsertionAdapter<Advertisement> {
    final AdvertisementDaoImpl dao;

    AdvertisementInsertAdapter(AdvertisementDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }
    @Override
    public void bind(SupportSQLiteStatement statement, Advertisement item) {
        if (item.getAdvertisementId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, item.getAdvertisementId());
        }
        // Status and IsNew are ints, bound through bindLong, so they are never NULL.
        statement.bindLong(2, item.getStatus());
        if (item.getCreateDate() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, item.getCreateDate());
        }
        if (item.getSubject() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, item.getSubject());
        }
        if (item.getDetail() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, item.getDetail());
        }
        if (item.getPublishDate() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, item.getPublishDate());
        }
        if (item.getEndDate() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, item.getEndDate());
        }
        // Index 8 is the last placeholder, matching IsNew at the end of the column list.
        statement.bindLong(8, item.getIsNew());
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, an existing row that clashes on a unique or primary key is deleted and
        // the new row inserted in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `Advertisement`(`AdvertisementId`,`Status`,`CreateDateTH`,`Subject`,`Detail`,`PublishDateTH`,`EndDateTH`,`IsNew`) VALUES (?,?,?,?,?,?,?,?)";
    }
}

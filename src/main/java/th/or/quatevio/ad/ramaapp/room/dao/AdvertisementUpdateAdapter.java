/*
 * Binds an Advertisement to an UPDATE OR ABORT statement that rewrites all eight columns of the
 * row whose AdvertisementId matches. Indexes 1 to 8 follow the SET list in createQuery, and index
 * 9 is the WHERE key.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class AdvertisementUpdateAdapter extends EntityDeletionOrUpdateAdapter<Advertisement> {
    final AdvertisementDaoImpl dao;

    AdvertisementUpdateAdapter(AdvertisementDaoImpl dao, RoomDatabase database) {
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
        // Status and IsNew are bound from ints through bindLong, so the update can never set them
        // to NULL.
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
        statement.bindLong(8, item.getIsNew());
        // The ninth placeholder is the WHERE key.
        if (item.getAdvertisementId() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, item.getAdvertisementId());
        }
    }

    @Override
    public String createQuery() {
        // OR ABORT means a constraint violation stops this statement, undoes its changes and
        // raises an error.
        return "UPDATE OR ABORT `Advertisement` SET `AdvertisementId` = ?,`Status` = ?,`CreateDateTH` = ?,`Subject` = ?,`Detail` = ?,`PublishDateTH` = ?,`EndDateTH` = ?,`IsNew` = ? WHERE `AdvertisementId` = ?";
    }
}

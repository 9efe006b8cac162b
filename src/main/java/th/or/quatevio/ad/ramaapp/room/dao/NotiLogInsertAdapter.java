/*
 * Binds a Notification2 into a six-column INSERT OR REPLACE row of the NotiLog table. Null strings
 * are bound as NULL and Type is bound as a long.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import th.or.quatevio.ad.ramaapp.room.entity.Notification2;

class NotiLogInsertAdapter extends EntityInsertionAdapter<Notification2> {
    final NotiLogDaoImpl dao;

    NotiLogInsertAdapter(NotiLogDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Notification2 value) {
        // getNotificationId is bound to the Id column at index 1.
        if (value.getNotificationId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getNotificationId());
        }
        if (value.getMessage() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getMessage());
        }
        // Type is an int bound through bindLong, so it is never NULL.
        statement.bindLong(3, value.getType());
        if (value.getCreateDateTime() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getCreateDateTime());
        }
        // The UserId column at index 5 is bound NULL when the notification carries no user id.
        if (value.getUserId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getUserId());
        }
        if (value.getData() == null) {
            statement.bindNull(6);
        } else {
            // Data is stored as the string the entity holds, without any conversion here.
            statement.bindString(6, value.getData());
        }
    }

    @Override
    public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key is replaced instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `NotiLog`(`Id`,`Message`,`Type`,`CreateDateTimeTH`,`UserId`,`Data`) VALUES (?,?,?,?,?,?)";
    }
}

/*
 * Binds a Patient's fields into an INSERT OR REPLACE on the User table, with one placeholder per
 * column in the listed order. UserDaoImpl calls it inside a transaction. The base adapter acquires
 * the statement, calls bind, executes the insert and returns the new row id.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

class UserInsertionAdapter extends EntityInsertionAdapter<Patient> {
    UserInsertionAdapter(UserDaoImpl dao, RoomDatabase database) {
        super(database);
        mDao = dao;
    }
    
    final UserDaoImpl mDao;
    
    /**
     * OR REPLACE means that a row clashing with an existing one on a unique or primary key
     * constraint does not raise an error. Instead, the old row is deleted and this one is
     * inserted.
     */
    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `User`(`UserId`,`HospitalNumber`,`Initial`,`Firstname`,`MiddleName`,`Lastname`,`Address`,`user_info`,`user_iscurrent`,`Status`,`CitizenId`,`Mobile`,`Email`,`isSMS`,`isNotification`,`isEmail`,`WarningDay`,`UserName`,`WarningSound`,`LoginTypeName`,`VerifyQueueStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    /**
     * Slot n binds the nth column of createQuery(); for example, slot 8 is user_info and slot 21
     * is VerifyQueueStatus. Null string fields are bound as SQL NULL, because bindString rejects
     * null. Adding a column means changing the column list, the placeholder count and these slots
     * together.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, Patient value) {
        if (value.getUserId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getUserId());
        }
        if (value.getHospitalNumber() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getHospitalNumber());
        }
        if (value.getInitial() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getInitial());
        }
        if (value.getFirstname() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getFirstname());
        }
        if (value.getMiddleName() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getMiddleName());
        }
        if (value.getLastname() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getLastname());
        }
        if (value.getAddress() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getAddress());
        }
        // user_info is filled from getUserInfoJson(), and the readers in UserDaoImpl put it back
        // through setUserInfo().
        if (value.getUserInfoJson() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getUserInfoJson());
        }
        // Numeric fields go through bindLong and are never bound as NULL: slots 9 and 10 here, and
        // 14 to 17 below.
        stmt.bindLong(9, value.getUserIsCurrent());
        stmt.bindLong(10, value.getStatus());
        if (value.getCitizenId() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getCitizenId());
        }
        if (value.getMobile() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getMobile());
        }
        if (value.getEmail() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.getEmail());
        }
        // isSMS, isNotification, isEmail and WarningDay fill slots 14 to 17, matching their places
        // in the column list.
        stmt.bindLong(14, value.getIsSms());
        stmt.bindLong(15, value.getIsNotification());
        stmt.bindLong(16, value.getIsEmail());
        stmt.bindLong(17, value.getWarningDay());
        if (value.getUserName() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getUserName());
        }
        if (value.getWarningSound() == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.getWarningSound());
        }
        if (value.getLoginTypeName() == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.getLoginTypeName());
        }
        if (value.getVerifyQueueStatus() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getVerifyQueueStatus());
        }
    }
}

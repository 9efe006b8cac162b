/*
 * Maps Patient objects to and from the User table of a Room database. The constructor builds one
 * insertion adapter and four shared statements, all on the same RoomDatabase. Each write method
 * acquires one of them, binds it, runs it and releases it. The two readers build a pooled
 * RoomSQLiteQuery on each call and copy the 21 User columns, by name, from the first cursor row
 * into a new Patient. They return null when no row matches. The column names read here must match
 * those written by UserInsertionAdapter, or getColumnIndexOrThrow fails.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/**
 * Runs the User queries and statements. Each write pairs beginTransaction() with endTransaction() in a finally block, and setTransactionSuccessful()
 * is reached only when the write returned without throwing.
 */
@SuppressWarnings("unchecked")
public class UserDaoImpl implements UserDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Each SharedSQLiteStatement field holds the SQL for one update or delete. acquire() hands out
     * a compiled statement and release() gives it back for reuse, so every acquire must be paired
     * with a release.
     */
    private final SharedSQLiteStatement updateMobileStatement;

    private final SharedSQLiteStatement updateEmailStatement;

    private final SharedSQLiteStatement updateWarningSoundStatement;

    private final SharedSQLiteStatement deleteCurrentStatement;

    /**
     * Only stores the adapters. No SQL is compiled here, because SharedSQLiteStatement compiles
     * its statement on the first acquire().
     */
    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new UserInsertionAdapter(this, database);
        this.updateMobileStatement = new UpdateUserMobileStatement(this, database);
        this.updateEmailStatement = new UpdateUserEmailStatement(this, database);
        this.updateWarningSoundStatement = new UpdateWarningSoundStatement(this, database);
        this.deleteCurrentStatement = new DeleteCurrentUserStatement(this, database);
    }

    /**
     * Returns the SQLite row id of the inserted row. The adapter uses INSERT OR REPLACE, so a
     * Patient that clashes with an existing row on a unique key replaces that row instead of
     * failing.
     */
    @Override
    public long insertUser(Patient user) {
        long ret;
        // endTransaction() must run even when the insert throws, so it sits in finally.
        database.beginTransaction();
        try {
            ret = insertionAdapter.insertAndReturnId(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ret;
    }

    /**
     * Deletes every row flagged user_iscurrent=1 and returns how many were removed, or 0 when no
     * row is current. The statement is acquired before the transaction begins and released only
     * after it ends.
     */
    @Override
    public int deleteCurrentUser() {
        final SupportSQLiteStatement stmt = deleteCurrentStatement.acquire();
        int ret;
        database.beginTransaction();
        try {
            ret = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteCurrentStatement.release(stmt);
        }
        return ret;
    }
    
    /**
     * Sets Email on the rows whose UserId equals uid and returns the number of rows changed. A
     * null email stores NULL. A null uid binds NULL, which UserId = ? never matches, so nothing
     * changes and 0 is returned.
     */
    @Override
    public int updateEmail(String email, String uid) {
        final SupportSQLiteStatement stmt = updateEmailStatement.acquire();
        int ret;
        database.beginTransaction();
        try {
            // Slot 1 is the SET value and slot 2 is the WHERE key, following the placeholder order
            // in UpdateUserEmailStatement. Swapping them would silently update no rows or the
            // wrong ones.
            int _argIndex = 1;
            if (email == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, email);
            }
            _argIndex = 2;
            if (uid == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, uid);
            }
            ret = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateEmailStatement.release(stmt);
        }
        return ret;
    }

    /**
     * Returns the User row with user_iscurrent=1, or null when there is none. The query has no
     * ORDER BY, so when several rows are flagged, nothing here fixes which one moveToFirst() lands
     * on.
     */
    @Override
    public Patient getCurrentUser() {
        // Nothing is bound, so the pooled query is acquired with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE user_iscurrent=1", 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // All 21 indexes are resolved before the cursor moves, so a missing column throws even
            // when no row matches.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("UserId");
            final int _cursorIndexOfHNo = _cursor.getColumnIndexOrThrow("HospitalNumber");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Initial");
            final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("Firstname");
            final int _cursorIndexOfMiddleName = _cursor.getColumnIndexOrThrow("MiddleName");
            final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("Lastname");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("Address");
            final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("user_info");
            final int _cursorIndexOfIsCurrent = _cursor.getColumnIndexOrThrow("user_iscurrent");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
            final int _cursorIndexOfCiticenID = _cursor.getColumnIndexOrThrow("CitizenId");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("Mobile");
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
            final int _cursorIndexOfIsSMS = _cursor.getColumnIndexOrThrow("isSMS");
            final int _cursorIndexOfIsNoti = _cursor.getColumnIndexOrThrow("isNotification");
            final int _cursorIndexOfIsEmail = _cursor.getColumnIndexOrThrow("isEmail");
            final int _cursorIndexOfWarningDay = _cursor.getColumnIndexOrThrow("WarningDay");
            final int _cursorIndexOfUname = _cursor.getColumnIndexOrThrow("UserName");
            final int _cursorIndexOfWarningSound = _cursor.getColumnIndexOrThrow("WarningSound");
            final int _cursorIndexOfLoginTypeName = _cursor.getColumnIndexOrThrow("LoginTypeName");
            final int _cursorIndexOfVerifyQueueStatus = _cursor.getColumnIndexOrThrow("VerifyQueueStatus");
            final Patient _result;
            // Only the first row is mapped; any further matching rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new Patient();

                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _result.setUserId(_tmpUid);

                final String _tmpHNo;
                _tmpHNo = _cursor.getString(_cursorIndexOfHNo);
                _result.setHospitalNumber(_tmpHNo);

                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setInitial(_tmpTitle);

                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _result.setFirstname(_tmpFirstName);
                
                final String _tmpMiddleName;
                _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
                _result.setMiddleName(_tmpMiddleName);
                
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _result.setLastname(_tmpLastName);

                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.setAddress(_tmpAddress);

                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                _result.setUserInfo(_tmpInfo);

                // user_iscurrent, Status, isSMS, isNotification, isEmail and WarningDay are read
                // with getInt. Every other column is read as a string.
                final int _tmpIsCurrent;
                _tmpIsCurrent = _cursor.getInt(_cursorIndexOfIsCurrent);
                _result.setUserIsCurrent(_tmpIsCurrent);

                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);

                final String _tmpCitizenID;
                _tmpCitizenID = _cursor.getString(_cursorIndexOfCiticenID);
                _result.setCitizenId(_tmpCitizenID);

                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _result.setMobile(_tmpMobile);

                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _result.setEmail(_tmpEmail);

                final int _tmpIsSMS;
                _tmpIsSMS = _cursor.getInt(_cursorIndexOfIsSMS);
                _result.setIsSms(_tmpIsSMS);

                final int _tmpIsNoti;
                _tmpIsNoti = _cursor.getInt(_cursorIndexOfIsNoti);
                _result.setIsNotification(_tmpIsNoti);

                final int _tmpIsEmail;
                _tmpIsEmail = _cursor.getInt(_cursorIndexOfIsEmail);
                _result.setIsEmail(_tmpIsEmail);

                final int _tmpWarningDay;
                _tmpWarningDay = _cursor.getInt(_cursorIndexOfWarningDay);
                _result.setWarningDay(_tmpWarningDay);

                final String _tmpUname;
                _tmpUname = _cursor.getString(_cursorIndexOfUname);
                _result.setUserName(_tmpUname);

                final String _tmpWarningSound;
                _tmpWarningSound = _cursor.getString(_cursorIndexOfWarningSound);
                _result.setWarningSound(_tmpWarningSound);

                final String _tmpLoginTypeName;
                _tmpLoginTypeName = _cursor.getString(_cursorIndexOfLoginTypeName);
                _result.setLoginTypeName(_tmpLoginTypeName);

                final String _tmpVerifyQueueStatus;
                _tmpVerifyQueueStatus = _cursor.getString(_cursorIndexOfVerifyQueueStatus);
                _result.setVerifyQueueStatus(_tmpVerifyQueueStatus);

            } else {
                // An empty result gives null rather than an empty Patient, so callers must check
                // for null before using it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query is returned to the pool on every exit, including
            // when a getter or setter throws.
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Looks up one Patient by UserId and copies the same 21 columns into the same setters as
     * getCurrentUser. A change to the User columns has to be made in both methods and in
     * UserInsertionAdapter. Returns null when no row matches, and also when uid is null, because
     * UserId = NULL is never true.
     */
    @Override
    public Patient getUserById(String uid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE UserId = ?", 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The argument is bound before query() runs, so the cursor reflects the bound UserId.
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("UserId");
            final int _cursorIndexOfHNo = _cursor.getColumnIndexOrThrow("HospitalNumber");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Initial");
            final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("Firstname");
            final int _cursorIndexOfMiddleName = _cursor.getColumnIndexOrThrow("MiddleName");
            final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("Lastname");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("Address");
            final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("user_info");
            final int _cursorIndexOfIsCurrent = _cursor.getColumnIndexOrThrow("user_iscurrent");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
            final int _cursorIndexOfCiticenID = _cursor.getColumnIndexOrThrow("CitizenId");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("Mobile");
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
            final int _cursorIndexOfIsSMS = _cursor.getColumnIndexOrThrow("isSMS");
            final int _cursorIndexOfIsNoti = _cursor.getColumnIndexOrThrow("isNotification");
            final int _cursorIndexOfIsEmail = _cursor.getColumnIndexOrThrow("isEmail");
            final int _cursorIndexOfWarningDay = _cursor.getColumnIndexOrThrow("WarningDay");
            final int _cursorIndexOfUname = _cursor.getColumnIndexOrThrow("UserName");
            final int _cursorIndexOfWarningSound = _cursor.getColumnIndexOrThrow("WarningSound");
            final int _cursorIndexOfLoginTypeName = _cursor.getColumnIndexOrThrow("LoginTypeName");
            final int _cursorIndexOfVerifyQueueStatus = _cursor.getColumnIndexOrThrow("VerifyQueueStatus");
            final Patient _result;
            // If several rows share this UserId, only the first one the cursor returns is mapped.
            if(_cursor.moveToFirst()) {
                _result = new Patient();

                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _result.setUserId(_tmpUid);

                final String _tmpHNo;
                _tmpHNo = _cursor.getString(_cursorIndexOfHNo);
                _result.setHospitalNumber(_tmpHNo);

                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setInitial(_tmpTitle);

                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _result.setFirstname(_tmpFirstName);

                final String _tmpMiddleName;
                _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
                _result.setMiddleName(_tmpMiddleName);

                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _result.setLastname(_tmpLastName);

                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.setAddress(_tmpAddress);

                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                _result.setUserInfo(_tmpInfo);

                final int _tmpIsCurrent;
                _tmpIsCurrent = _cursor.getInt(_cursorIndexOfIsCurrent);
                _result.setUserIsCurrent(_tmpIsCurrent);

                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);

                final String _tmpCitizenID;
                _tmpCitizenID = _cursor.getString(_cursorIndexOfCiticenID);
                _result.setCitizenId(_tmpCitizenID);

                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _result.setMobile(_tmpMobile);

                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _result.setEmail(_tmpEmail);

                final int _tmpIsSMS;
                _tmpIsSMS = _cursor.getInt(_cursorIndexOfIsSMS);
                _result.setIsSms(_tmpIsSMS);

                final int _tmpIsNoti;
                _tmpIsNoti = _cursor.getInt(_cursorIndexOfIsNoti);
                _result.setIsNotification(_tmpIsNoti);

                final int _tmpIsEmail;
                _tmpIsEmail = _cursor.getInt(_cursorIndexOfIsEmail);
                _result.setIsEmail(_tmpIsEmail);

                final int _tmpWarningDay;
                _tmpWarningDay = _cursor.getInt(_cursorIndexOfWarningDay);
                _result.setWarningDay(_tmpWarningDay);

                final String _tmpUname;
                _tmpUname = _cursor.getString(_cursorIndexOfUname);
                _result.setUserName(_tmpUname);

                final String _tmpWarningSound;
                _tmpWarningSound = _cursor.getString(_cursorIndexOfWarningSound);
                _result.setWarningSound(_tmpWarningSound);

                final String _tmpLoginTypeName;
                _tmpLoginTypeName = _cursor.getString(_cursorIndexOfLoginTypeName);
                _result.setLoginTypeName(_tmpLoginTypeName);

                final String _tmpVerifyQueueStatus;
                _tmpVerifyQueueStatus = _cursor.getString(_cursorIndexOfVerifyQueueStatus);
                _result.setVerifyQueueStatus(_tmpVerifyQueueStatus);

            } else {
                // No matching row leaves the result as null, the same contract as getCurrentUser.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both the return path and the exception path. After release(), _statement
            // must not be used, because the pool may hand it out again.
            _cursor.close();
            _statement.release();
        }
    }
}

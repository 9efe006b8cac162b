/*
 * Saves, reads and deletes SyncStatus records in the UserListObject table. The insertion adapter
 * and the delete statement are built once in the constructor, and each write runs in its own
 * transaction. The reader acquires a pooled query on each call and maps at most one row into a new
 * SyncStatus. It frees the cursor and the query on every exit.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;

@SuppressWarnings("unchecked")
public class UserListObjectDaoImpl implements UserListObjectDao {
    private final RoomDatabase database;
    
    private final EntityInsertionAdapter insertionAdapter;
    
    private final SharedSQLiteStatement deleteStatement;
    
    public UserListObjectDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new UserListObjectInsertionAdapter(this, database);
        this.deleteStatement = new DeleteUserListObjectStatement(this, database);
    }
    
    /**
     * Returns the row id of the written row. With INSERT OR REPLACE, a record that clashes on a
     * unique key replaces the old row. If the insert throws, the transaction ends without being
     * marked successful and is rolled back.
     */
    @Override
    public long insertUserListObject(SyncStatus userListObject) {
        long ret;
        database.beginTransaction();
        try {
            ret = insertionAdapter.insertAndReturnId(userListObject);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ret;
    }
    
    /**
     * Removes every row with the given TypeOfData, for all users, and returns how many were
     * deleted, or 0 when none match. In SQLite, == in the statement behaves the same as =.
     */
    @Override
    public int deleteByType(int typeOfData) {
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        int ret;
        database.beginTransaction();
        try {
            int _argIndex = 1;
            stmt.bindLong(_argIndex, typeOfData);
            ret = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
        return ret;
    }
    
    /**
     * Returns the record for uid and typeOfData, or null when none matches. A null uid never
     * matches, because UserId = NULL is not true in SQL. If several rows match, only the first is
     * mapped.
     */
    @Override
    public SyncStatus getUserListObject(String uid, int typeOfData) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserListObject WHERE UserId = ? AND TypeOfData = ?", 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, typeOfData);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("UserId");
            final int _cursorIndexOfTypeOfData = _cursor.getColumnIndexOrThrow("TypeOfData");
            final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("LastUpdate");
            final int _cursorIndexOfCountOnService = _cursor.getColumnIndexOrThrow("CountOnService");
            final int _cursorIndexOfCountOnDB = _cursor.getColumnIndexOrThrow("CountOnDB");
            final SyncStatus _result;
            if(_cursor.moveToFirst()) {
                _result = new SyncStatus();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmpTypeOfData;
                _tmpTypeOfData = _cursor.getInt(_cursorIndexOfTypeOfData);
                // The TypeOfData column goes into setDataType, the same field that the insertion
                // adapter reads with getDataType.
                _result.setDataType(_tmpTypeOfData);
                final String _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
                _result.setLastUpdate(_tmpLastUpdate);
                final int _tmpCountOnService;
                _tmpCountOnService = _cursor.getInt(_cursorIndexOfCountOnService);
                _result.setCountOnService(_tmpCountOnService);
                final int _tmpCountOnDB;
                _tmpCountOnDB = _cursor.getInt(_cursorIndexOfCountOnDB);
                _result.setCountOnDb(_tmpCountOnDB);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query is released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}

/*
 * Stores, clears and pages through Notification2 records in the NotiLog table of a Room database.
 * The insertion adapter and the delete statement are each built once in the constructor and reused
 * by every call, and both writes run in their own transaction. listPage instead builds a pooled
 * query on each call and maps the cursor rows into new Notification2 objects. It frees the cursor
 * and the query before it returns.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import th.or.quatevio.ad.ramaapp.room.entity.Notification2;

@SuppressWarnings("unchecked")
public class NotiLogDaoImpl implements NotiLogDao {
    private final RoomDatabase database;
    
    private final EntityInsertionAdapter insertionAdapter;
    
    private final SharedSQLiteStatement deleteAdapter;
    
    public NotiLogDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new NotiLogInsertAdapter(this, database);
        this.deleteAdapter = new DeleteNotiLogStatement(this, database);
    }
    
    /**
     * Returns one row id for each list element, in list order, and an empty list gives an empty
     * array. All rows commit together, or none do if any insert throws.
     */
    @Override
    public long[] insertAll(List<Notification2> notificationList) {
        long[] ret;
        // The matching endTransaction() call sits in finally, so it runs even when the adapter throws. setTransactionSuccessful() is
        // reached only when the insert returns normally.
        database.beginTransaction();
        try {
            ret = insertionAdapter.insertAndReturnIdsArray(notificationList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ret;
    }
    
    /**
     * Removes every NotiLog row, whatever its user. The count returned by executeUpdateDelete() is
     * discarded.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement stmt = deleteAdapter.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement taken from deleteAdapter.acquire() is always passed back here, including
            // when execution throws.
            deleteAdapter.release(stmt);
        }
    }
    
    /**
     * Returns at most limit rows for userId, newest CreateDateTimeTH first, after skipping offset
     * rows. SQLite reads LIMIT a,b as offset a and then count b, so offset binds to slot 2 and
     * limit to slot 3. For example, offset 20 with limit 10 yields rows 21 to 30. A null userId
     * binds NULL, and UserId = NULL matches no row, so the list is then empty.
     */
    @Override
    public List<Notification2> listPage(String userId, int offset, int limit) {
        // The 3 given to acquire must equal the number of ? placeholders in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotiLog WHERE UserId = ? ORDER BY CreateDateTimeTH DESC LIMIT ?,?", 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = database.query(_statement);
        try {
            // Each column index is looked up once per call, before the loop. getColumnIndexOrThrow
            // throws if the result lacks any of these names.
            final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("Id");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("Message");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
            final int _cursorIndexOfCreateDateTime = _cursor.getColumnIndexOrThrow("CreateDateTimeTH");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("UserId");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("Data");
            // getCount() only sets the starting capacity of the list. Rows are still added one per
            // moveToNext().
            final List<Notification2> _result = new ArrayList<Notification2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Notification2 _item;
                _item = new Notification2();
                final String _tmpNotificationId;
                _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
                _item.setNotificationId(_tmpNotificationId);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpCreateDateTime;
                _tmpCreateDateTime = _cursor.getString(_cursorIndexOfCreateDateTime);
                _item.setCreateDateTime(_tmpCreateDateTime);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs on both the return path and the exception path. After release(),
            // _statement must not be used, because acquire() may hand it to another query.
            _cursor.close();
            _statement.release();
        }
    }
}

package th.or.quatevio.ad.ramaapp.room.dao;

import android.database.Cursor;

import a.a.b.a.f;
import a.a.b.b.c_2;
import a.a.b.b.g;
import a.a.b.b.j;
import a.a.b.b.k;
import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;

@SuppressWarnings("unchecked")
public class UserListObjectDaoImpl implements UserListObjectDao {
    private final g database;
    
    private final c_2 insertionAdapter;
    
    private final k deleteStatement;
    
    public UserListObjectDaoImpl(g database) {
        this.database = database;
        this.insertionAdapter = new UserListObjectInsertionAdapter(this, database);
        this.deleteStatement = new DeleteUserListObjectStatement(this, database);
    }
    
    @Override
    public long insertUserListObject(SyncStatus userListObject) {
        long ret;
        database.b();
        try {
            ret = insertionAdapter.a(userListObject);
            database.i();
        } finally {
            database.d();
        }
        return ret;
    }
    
    @Override
    public int deleteByType(int typeOfData) {
        final f stmt = deleteStatement.a();
        int ret;
        database.b();
        try {
            int _argIndex = 1;
            stmt.a(_argIndex, typeOfData);
            ret = stmt.b();
            database.i();
        } finally {
            database.d();
            // The statement is handed back even when execution throws.
            deleteStatement.a(stmt);
        }
        return ret;
    }
    
    @Override
    public SyncStatus getUserListObject(String uid, int typeOfData) {
        final j _statement = j.a("SELECT * FROM UserListObject WHERE UserId = ? AND TypeOfData = ?", 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, uid);
        }
        _argIndex = 2;
        _statement.a(_argIndex, typeOfData);
        final Cursor _cursor = database.a(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("UserId");
            final int _cursorIndexOfTypeOfData = _cursor.getColumnIndexOrThrow("TypeOfData");
            final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("LastUpdate");
            final int _cursorIndexOfCountOnService = _cursor.getColumnIndexOrThrow("CountOnService");
            final int _cursorIndexOfCountOnDB = _cursor.getColumnIndexOrThrow("CountOnDB");
            final SyncStatus _result;
            // A missing row yields null, not a SyncStatus with zero counts.
            if(_cursor.moveToFirst()) {
                _result = new SyncStatus();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmpTypeOfData;
                _tmpTypeOfData = _cursor.getInt(_cursorIndexOfTypeOfData);
                _result.setTypeOfData(_tmpTypeOfData);
                final String _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
                _result.setLastUpdate(_tmpLastUpdate);
                final int _tmpCountOnService;
                _tmpCountOnService = _cursor.getInt(_cursorIndexOfCountOnService);
                _result.setCountOnService(_tmpCountOnService);
                final int _tmpCountOnDB;
                _tmpCountOnDB = _cursor.getInt(_cursorIndexOfCountOnDB);
                _result.setCountOnDB(_tmpCountOnDB);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closed in finally, so a failed column lookup still releases the cursor.
            _cursor.close();
            _statement.c();
        }
    }
}

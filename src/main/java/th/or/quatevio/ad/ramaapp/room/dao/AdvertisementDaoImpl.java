/*
 * Implements AdvertisementDao by hand on Room's RoomDatabase. Writes go through the insertion
 * adapter inside a transaction, full deletion goes through a shared DELETE statement, and reads go
 * through a RoomSQLiteQuery and Cursor whose columns are mapped one by one onto Advertisement. The
 * three helper statements are built in the constructor, each with this DAO and the same database.
 * Every read closes its cursor and releases its query in a finally block, even when mapping
 * throws.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

public class AdvertisementDaoImpl implements AdvertisementDao {
    /**
     * Shared by all helper statements and used for every transaction and query here.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Advertisement> insertAdapter;
    /**
     * Built with the UPDATE statement keyed by AdvertisementId.
     */
    private final EntityDeletionOrUpdateAdapter<Advertisement> updateAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    public AdvertisementDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new AdvertisementInsertAdapter(this, database);
        this.updateAdapter = new AdvertisementUpdateAdapter(this, database);
        this.deleteAllAdapter = new AdvertisementDeleteAllQuery(this, database);
    }

    /**
     * All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls the whole batch back. On success the ids come back in list order.
     */
    @Override
    public long[] insertAll(List<Advertisement> advertisement) {
        long[] ids;
        this.database.beginTransaction();
        try {
            ids = this.insertAdapter.insertAndReturnIdsArray(advertisement);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return ids;
    }

    /**
     * Returns the number of rows with IsNew = 1, or 0 if the cursor has no first row.
     */
    @Override
    public int countNew() {
        int count = 0;
        // The second argument is the number of bind arguments, which is 0 for this fixed
        // statement.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Advertisement WHERE IsNew = 1", 0);
        Cursor cursor = this.database.query(query);

        try {
            // Reads the count
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            // The cursor is closed before the pooled query object is released back to Room.
            cursor.close();
            query.release();
        }
        return count;
    }

    /**
     * Inserts one row in its own transaction and returns its row id. The adapter's INSERT OR
     * REPLACE replaces a row that clashes on a unique key.
     */
    @Override
    public long insert(Advertisement advertisement) {
        this.database.beginTransaction();
        long id;
        try {
            id = this.insertAdapter.insertAndReturnId(advertisement);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return id;
    }

    /**
     * Acquires the shared statement before the transaction and releases it in finally, after
     * endTransaction, so it is returned to the pool even if the delete throws.
     */
    @Override
    public void deleteAll() {
        SupportSQLiteStatement statement = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllAdapter.release(statement);
        }
    }

    @Override
    public List<Advertisement> listActive(int page, int count) {
        // date(EndDateTH) >= date('now') keeps rows ending today or later, with date('now') in
        // UTC. Rows whose EndDateTH does not parse give NULL and are excluded. In LIMIT ?,? the
        // first value is the rows to skip and the second is the row count.
        String sql = "SELECT * FROM Advertisement WHERE date(EndDateTH) >= date('now') LIMIT ?,?";

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        // The page argument is bound as the row offset as given. For example, page 2 with count 10
        // skips 2 rows and returns up to 10.
        query.bindLong(1, page);
        query.bindLong(2, count);
        Cursor cursor = this.database.query(query);

        List<Advertisement> advertisementList;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of
            // these columns, before any row is read.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("AdvertisementId");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("Status");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("CreateDateTH");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("Subject");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("Detail");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("PublishDateTH");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("EndDateTH");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("IsNew");
            // Sized to the result count up front. Zero matching rows yields an empty list, not
            // null.
            advertisementList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Advertisement advertisement = new Advertisement();
                advertisement.setAdvertisementId(cursor.getString(columnIndexOrThrow));
                advertisement.setStatus(cursor.getInt(columnIndexOrThrow2));
                advertisement.setCreateDate(cursor.getString(columnIndexOrThrow3));
                advertisement.setSubject(cursor.getString(columnIndexOrThrow4));
                advertisement.setDetail(cursor.getString(columnIndexOrThrow5));
                advertisement.setPublishDate(cursor.getString(columnIndexOrThrow6));
                advertisement.setEndDate(cursor.getString(columnIndexOrThrow7));
                advertisement.setIsNew(cursor.getInt(columnIndexOrThrow8));
                advertisementList.add(advertisement);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return advertisementList;
    }

    @Override
    public Advertisement getById(String advertisementId) {
        String sql = "SELECT * FROM Advertisement WHERE AdvertisementId = ?";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // A null id binds NULL, and AdvertisementId = NULL matches no row, so the method then
        // returns null.
        if (advertisementId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, advertisementId);
        }
        Cursor cursor = this.database.query(query);

        Advertisement advertisement;
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("AdvertisementId");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("Status");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("CreateDateTH");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("Subject");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("Detail");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("PublishDateTH");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("EndDateTH");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("IsNew");

            // Only the first matching row is mapped. With no match the result is null.
            if (cursor.moveToFirst()) {
                advertisement = new Advertisement();
                advertisement.setAdvertisementId(cursor.getString(columnIndexOrThrow));
                advertisement.setStatus(cursor.getInt(columnIndexOrThrow2));
                advertisement.setCreateDate(cursor.getString(columnIndexOrThrow3));
                advertisement.setSubject(cursor.getString(columnIndexOrThrow4));
                advertisement.setDetail(cursor.getString(columnIndexOrThrow5));
                advertisement.setPublishDate(cursor.getString(columnIndexOrThrow6));
                advertisement.setEndDate(cursor.getString(columnIndexOrThrow7));
                advertisement.setIsNew(cursor.getInt(columnIndexOrThrow8));
            } else {
                advertisement = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return advertisement;
    }
}

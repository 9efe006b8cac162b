package th.or.quatevio.ad.ramaapp.room.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import a.a.b.a.f;
import a.a.b.b.b_2;
import a.a.b.b.c_2;
import a.a.b.b.g;
import a.a.b.b.j;
import a.a.b.b.k;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

/**
 * Implements AdvertisementDao over database with one adapter per fixed statement. The adapters are
 * built once, in the constructor.
 */
public class AdvertisementDaoImpl implements AdvertisementDao {
    private final g database;
    private final c_2<Advertisement> insertAdapter;
    private final b_2<Advertisement> updateAdapter;
    private final k deleteAllAdapter;

    public AdvertisementDaoImpl(g database) {
        this.database = database;
        this.insertAdapter = new AdvertisementInsertAdapter(this, database);
        this.updateAdapter = new AdvertisementUpdateAdapter(this, database);
        this.deleteAllAdapter = new AdvertisementDeleteAllQuery(this, database);
    }

    @Override
    public long[] insertAll(List<Advertisement> advertisement) {
        long[] ids;
        // The finally call runs even when the insert throws. ids is returned only when the try
        // block completes.
        this.database.b();
        try {
            ids = this.insertAdapter.a(advertisement);
            this.database.i();
        } finally {
            this.database.d();
        }
        return ids;
    }

    @Override
    public int countNew() {
        // Stays 0 when no row has IsNew = 1.
        int count = 0;
        j query = j.a("Select * from Advertisement WHERE IsNew = 1", 0);
        Cursor cursor = this.database.a(query);

        try {
            // Reads the first column of the first matching row
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
            query.c();
        }
        return count;
    }

    @Override
    public long insert(Advertisement advertisement) {
        this.database.b();
        long id;
        try {
            id = this.insertAdapter.a(advertisement);
            this.database.i();
        } finally {
            this.database.d();
        }
        return id;
    }

    @Override
    public void deleteAll() {
        // Taken before the transaction, and handed back to deleteAllAdapter in the finally block
        // even when execution throws.
        f statement = this.deleteAllAdapter.a();
        this.database.b();
        try {
            statement.b();
            this.database.i();
        } finally {
            this.database.d();
            this.deleteAllAdapter.a(statement);
        }
    }

    @Override
    public List<Advertisement> listActive(int page, int count) {
        // In SQLite, LIMIT ?,? is offset then count: page 2 with count 10 skips 2 rows and returns
        // up to 10. date('now') is the UTC day. An EndDateTH that date() cannot parse gives NULL,
        // which excludes the row. Without ORDER BY, row order is not fixed between calls.
        String sql = "SELECT * FROM Advertisement WHERE date(EndDateTH) >= date('now') LIMIT ?,?";

        j query = j.a(sql, 2);
        query.a(1, page);
        query.a(2, count);
        Cursor cursor = this.database.a(query);

        List<Advertisement> advertisementList;
        try {
            // Columns are found by name, so the column order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("AdvertisementId");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("Status");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("CreateDateTH");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("Subject");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("Detail");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("PublishDateTH");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("EndDateTH");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("IsNew");
            // An empty result gives an empty list, never null.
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
            query.c();
        }
        return advertisementList;
    }

    /**
     * Returns null when nothing matches. Any second matching row is never read.
     */
    @Override
    public Advertisement getById(String advertisementId) {
        String sql = "SELECT * FROM Advertisement WHERE AdvertisementId = ?";
        j query = j.a(sql, 1);
        if (advertisementId == null) {
            query.a(1);
        } else {
            query.a(1, advertisementId);
        }
        Cursor cursor = this.database.a(query);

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
            // The cursor is closed on both the normal and the throwing path.
            cursor.close();
            query.c();
        }
        return advertisement;
    }
}

/*
 * Wraps the Advertisement DAO of the shared AppDatabase instance and passes each call straight
 * through. getPage turns a 1-based page number into a row offset before asking for active rows.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.content.Context;

import java.util.List;

import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;
import th.or.quatevio.ad.ramaapp.room.dao.AdvertisementDao;

public class UserRepository {

    private final AdvertisementDao dao;

    public UserRepository(Context context) {
        dao = AppDatabase.getInstance(context).advertisementDao();
    }
    public int count() {
        return dao.countNew();
    }
    public void clearAll() {
        dao.deleteAll();
    }
    public void insertAll(List<Advertisement> advertisements) {
        dao.insertAll(advertisements);
    }
    public void insert(Advertisement advertisement) {
        dao.insert(advertisement);
    }

    public Advertisement findById(String id) {
        return dao.getById(id);
    }
    /**
     * A page value below 1 gives a negative start, which is passed to listActive unchanged.
     */
    public List<Advertisement> getPage(int page, int pagelim) {
        // Page is 1-based. page 3 with pagelim 10 gives start 20 and limit 10, and page 1 gives
        // start 0.
        int start = (page - 1) * pagelim;
        return dao.listActive(start, pagelim);
    }
}

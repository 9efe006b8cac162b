/*
 * Thin wrapper over the notification log DAO from the shared AppDatabase, forwarding full
 * deletion, bulk insert and per-user page reads.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.content.Context;

import java.util.List;

import th.or.quatevio.ad.ramaapp.room.dao.NotiLogDao;
import th.or.quatevio.ad.ramaapp.room.entity.Notification2;

public class NotiLogRepository {
    private final NotiLogDao dao;

    public NotiLogRepository(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        this.dao = db.notiLogDao();
    }
    public void clearAll() {
        dao.deleteAll();
    }
    public void insertAll(List<Notification2> items) {
        dao.insertAll(items);
    }
    /**
     * For example, page 3 with 10 items per page passes 0 and 30 to the DAO. Page 0 passes a count
     * of 0.
     */
    public List<Notification2> listPage(String userId, int page, int itemsPerPage) {
        // Always loads from the first row up to the requested page
        return dao.listPage(userId, 0, itemsPerPage * page);
    }
}

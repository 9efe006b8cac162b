/*
 * Stores and reads SyncStatus records through the user-list-object DAO of the shared AppDatabase.
 * Records are looked up by user id and object id and deleted in bulk by object type.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.content.Context;

import th.or.quatevio.ad.ramaapp.room.dao.UserListObjectDao;
import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;

public class ReminderRepository {
    private final UserListObjectDao dao;

    public ReminderRepository(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        this.dao = db.userListObjectDao();
    }

    /**
     * The parameter is a SyncStatus despite its name, and it is handed to insertUserListObject
     * unchanged.
     */
    public void save(SyncStatus userAdvertisement) {
        dao.insertUserListObject(userAdvertisement);
    }
    /**
     * Returns whatever the DAO yields for this user id and object id pair.
     */
    public SyncStatus getReminder(String userId, int objectId) {
        return dao.getUserListObject(userId, objectId);
    }
    /**
     * Delegates to deleteByType and returns that DAO's int result.
     */
    public int deleteByType(int objectType) {
        return dao.deleteByType(objectType);
    }
}

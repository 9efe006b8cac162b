/*
 * Reads and writes Patient records through the user DAO of the shared AppDatabase, with lookup by
 * code, a read of the current user, insert, a status update and deletion of the current user.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.content.Context;

import th.or.quatevio.ad.ramaapp.room.dao.UserDao;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

public class SettingRepository {
    private final UserDao dao;

    public SettingRepository(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        this.dao = db.userDao();
    }
    /**
     * The code is passed as the id argument of getUserById.
     */
    public Patient getByCode(String code) {
        return dao.getUserById(code);
    }
    public Patient getLatest() {
        return dao.getCurrentUser();
    }
    public void save(Patient user) {
        dao.insertUser(user);
    }
    /**
     * Forwards userId and status to the DAO's updateEmail method and returns its int result.
     */
    public int updateStatus(String userId, String status) {
        return dao.updateEmail(userId, status);
    }
    /**
     * Calls deleteCurrentUser and returns its int result.
     */
    public int deleteCurrentUser() {
        return dao.deleteCurrentUser();
    }
}

/*
 * Declares the notification log operations: a per-user page read, a bulk insert returning row ids,
 * and full deletion.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import java.util.List;

import th.or.quatevio.ad.ramaapp.room.entity.Notification2;

public interface NotiLogDao {
    List<Notification2> listPage(String userId, int page, int count);

    long[] insertAll(List<Notification2> notificationList);

    void deleteAll();
}

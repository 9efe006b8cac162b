/*
 * Contract for storing SyncStatus records, reading one back by user id and data type, and deleting
 * every record of a given type.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import th.or.quatevio.ad.ramaapp.room.entity.SyncStatus;

public interface UserListObjectDao {
    long insertUserListObject(SyncStatus userListObject);

    SyncStatus getUserListObject(String uid, int typeOfData);

    int deleteByType(int typeOfData);
}

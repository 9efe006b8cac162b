/*
 * Contract for storing and reading Patient records in the User table, implemented against Room by
 * UserDaoImpl.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import th.or.quatevio.ad.ramaapp.room.entity.Patient;

public interface UserDao {
    long insertUser(Patient user);
    
    int deleteCurrentUser();
    
    int updateEmail(String email, String userId);

    Patient getCurrentUser();

    Patient getUserById(String userId);
}

package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.a.f;
import a.a.b.b.c_2;
import a.a.b.b.g;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/**
 * Binds a Patient to the 21 placeholders of its insert. A row that conflicts on a unique key is
 * replaced instead of rejected.
 */
class UserInsertionAdapter extends c_2<Patient> {
    UserInsertionAdapter(UserDaoImpl dao, g database) {
        super(database);
        mDao = dao;
    }
    
    final UserDaoImpl mDao;
    
    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `User`(`UserId`,`HospitalNumber`,`Initial`,`Firstname`,`MiddleName`,`Lastname`,`Address`,`user_info`,`user_iscurrent`,`Status`,`CitizenId`,`Mobile`,`Email`,`isSMS`,`isNotification`,`isEmail`,`WarningDay`,`UserName`,`WarningSound`,`LoginTypeName`,`VerifyQueueStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public void a(f stmt, Patient value) {
        if (value.getUserId() == null) {
            stmt.a(1);
        } else {
            stmt.a(1, value.getUserId());
        }
        if (value.getHospitalNumber() == null) {
            stmt.a(2);
        } else {
            stmt.a(2, value.getHospitalNumber());
        }
        if (value.getInitial() == null) {
            stmt.a(3);
        } else {
            stmt.a(3, value.getInitial());
        }
        if (value.getFirstname() == null) {
            stmt.a(4);
        } else {
            stmt.a(4, value.getFirstname());
        }
        if (value.getMiddleName() == null) {
            stmt.a(5);
        } else {
            stmt.a(5, value.getMiddleName());
        }
        if (value.getLastname() == null) {
            stmt.a(6);
        } else {
            stmt.a(6, value.getLastname());
        }
        if (value.getAddress() == null) {
            stmt.a(7);
        } else {
            stmt.a(7, value.getAddress());
        }
        if (value.getUserInfo() == null) {
            stmt.a(8);
        } else {
            stmt.a(8, value.getUserInfo());
        }
        // These numeric fields are bound directly with no null branch.
        stmt.a(9, value.getIsCurrent());
        stmt.a(10, value.getStatus());
        if (value.getCitizenId() == null) {
            stmt.a(11);
        } else {
            stmt.a(11, value.getCitizenId());
        }
        if (value.getMobile() == null) {
            stmt.a(12);
        } else {
            stmt.a(12, value.getMobile());
        }
        if (value.getEmail() == null) {
            stmt.a(13);
        } else {
            stmt.a(13, value.getEmail());
        }
        stmt.a(14, value.getIsSMS());
        stmt.a(15, value.getIsNotification());
        stmt.a(16, value.getIsEmail());
        stmt.a(17, value.getWarningDay());
        if (value.getUserName() == null) {
            stmt.a(18);
        } else {
            stmt.a(18, value.getUserName());
        }
        if (value.getWarningSound() == null) {
            stmt.a(19);
        } else {
            stmt.a(19, value.getWarningSound());
        }
        if (value.getLoginTypeName() == null) {
            stmt.a(20);
        } else {
            stmt.a(20, value.getLoginTypeName());
        }
        if (value.getVerifyQueueStatus() == null) {
            stmt.a(21);
        } else {
            stmt.a(21, value.getVerifyQueueStatus());
        }
    }
}

package th.or.quatevio.ad.ramaapp.room;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps the table definitions in a and the expected shapes in e in step. Every column, type, NOT
 * NULL and primary key written in one must appear the same way in the other, or e throws
 * IllegalStateException.
 */
class AppDatabaseOpenCallback extends a.a.b.b.i.a_2 {
  final AppDatabase_Impl database;

  AppDatabaseOpenCallback(final AppDatabase_Impl database, final int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void a(final a.a.b.a.b_2 db) {
    // Creates the five entity tables. IF NOT EXISTS lets this run on a file that already has them
    // without failing. Existing tables are left untouched, so a changed definition here does not
    // alter an old table.
    db.b("CREATE TABLE IF NOT EXISTS `Advertisement` (`AdvertisementId` TEXT NOT NULL, `Status` INTEGER NOT NULL, `CreateDateTH` TEXT, `Subject` TEXT, `Detail` TEXT, `PublishDateTH` TEXT, `EndDateTH` TEXT, `IsNew` INTEGER NOT NULL, PRIMARY KEY(`AdvertisementId`))");
    db.b("CREATE TABLE IF NOT EXISTS `NotiLog` (`Id` TEXT NOT NULL, `Message` TEXT, `Type` INTEGER NOT NULL, `CreateDateTimeTH` TEXT, `UserId` TEXT, `Data` TEXT, PRIMARY KEY(`Id`))");
    db.b("CREATE TABLE IF NOT EXISTS `User` (`UserId` TEXT NOT NULL, `HospitalNumber` TEXT, `Initial` TEXT, `Firstname` TEXT, `MiddleName` TEXT, `Lastname` TEXT, `Address` TEXT, `user_info` TEXT, `user_iscurrent` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `CitizenId` TEXT, `Mobile` TEXT, `Email` TEXT, `isSMS` INTEGER NOT NULL, `isNotification` INTEGER NOT NULL, `isEmail` INTEGER NOT NULL, `WarningDay` INTEGER NOT NULL, `UserName` TEXT, `WarningSound` TEXT, `LoginTypeName` TEXT, `VerifyQueueStatus` TEXT, PRIMARY KEY(`UserId`))");
    db.b("CREATE TABLE IF NOT EXISTS `UserListObject` (`UserId` TEXT NOT NULL, `TypeOfData` INTEGER NOT NULL, `LastUpdate` TEXT, `CountOnService` INTEGER NOT NULL, `CountOnDB` INTEGER NOT NULL, PRIMARY KEY(`UserId`))");
    // Appointment has 44 columns. IsShowRoomWhenCheckInOnly is its only INTEGER column without NOT
    // NULL, which matches the false flag given for it in e.
    db.b("CREATE TABLE IF NOT EXISTS `Appointment` (`AppointmentId` TEXT NOT NULL, `HospitalNumber` TEXT, `AppointmentDateTH` TEXT, `DoctorCode` TEXT, `DoctorName` TEXT, `Activity` TEXT, `Note` TEXT, `Status` INTEGER NOT NULL, `IsReAppointment` INTEGER NOT NULL, `LastUpdateTH` TEXT, `Badge` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `alarmRequestCode` INTEGER NOT NULL, `IsCallToQueue` INTEGER NOT NULL, `IsCheckIn` INTEGER NOT NULL, `RoomName` TEXT, `CallRemark` TEXT, `ContactNo` TEXT, `ContactEmail` TEXT, `AppointmentChangeDateTH` TEXT, `PostponeNote` TEXT, `RequestId` TEXT, `PostponeDoctorCode` TEXT, `PostponeDoctorName` TEXT, `PostponeClinicCode` TEXT, `PostponeClinicName` TEXT, `PostponeDepartmentCode` TEXT, `PostponeDepartmentName` TEXT, `PostponeAppointmentDateTH` TEXT, `RejectReason` TEXT, `ConversationId` TEXT, `ClinicCode` TEXT, `ClinicName` TEXT, `Location` TEXT, `PhoneNo` TEXT, `ClinicLastUpdateTH` TEXT, `StartTime` TEXT, `EndTime` TEXT, `DepartmentCode` TEXT, `DepartmentName` TEXT, `ChangeMessage` TEXT, `CheckInStartDateTH` TEXT, `CheckInEndDateTH` TEXT, `IsShowRoomWhenCheckInOnly` INTEGER, PRIMARY KEY(`AppointmentId`))");
    // room_master_table is created alongside the entity tables, but b never drops it.
    db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE keeps a single row at id 42. Running a again overwrites that row instead
    // of failing on the duplicate key.
    db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a5244b5c38d3b286d4b1c50d0e511988\")");
  }

  @Override
  public void b(final a.a.b.a.b_2 db) {
    // Drops only the five entity tables, so room_master_table survives. IF EXISTS keeps this from
    // failing when a table is already absent, so it can run on a partly built file.
    db.b("DROP TABLE IF EXISTS `Advertisement`");
    db.b("DROP TABLE IF EXISTS `NotiLog`");
    db.b("DROP TABLE IF EXISTS `User`");
    db.b("DROP TABLE IF EXISTS `UserListObject`");
    db.b("DROP TABLE IF EXISTS `Appointment`");
  }

  @Override
  protected void c(final a.a.b.a.b_2 db) {
    // A null list skips the callbacks entirely. The size is read once, so entries added during the
    // loop are not visited.
    if (database.f_3 != null) {
      final int _size = database.f_3.size();
      for (int _i = 0; _i < _size; _i ++) {
        ((a.a.b.b.g.b_2) database.f_3.get(_i)).a(db);
      }
    }
  }

  @Override
  public void d(final a.a.b.a.b_2 db) {
    // This is stored before database.a and the callbacks run, so any of them that reads
    // database.a_5 gets this db.
    database.a_5 = db;
    database.a(db);
    // Same null check and single size read as in c, but each entry gets b instead of a.
    if (database.f_3 != null) {
      final int _size = database.f_3.size();
      for (int _i = 0; _i < _size; _i ++) {
        ((a.a.b.b.g.b_2) database.f_3.get(_i)).b(db);
      }
    }
  }

  @Override
  protected void e(final a.a.b.a.b_2 db) {
    // Expected shape of Advertisement. Each entry gives the name and declared type. The flag is
    // true exactly where the CREATE statement says NOT NULL, and the number is 1 for the primary
    // key column and 0 otherwise. Capacity 8 equals the column count.
    final HashMap<String, a.a.b.b.b.a_2.a_3> _columnsAdvertisement = new HashMap<String, a.a.b.b.b.a_2.a_3>(8);
    _columnsAdvertisement.put("AdvertisementId", new a.a.b.b.b.a_2.a_3("AdvertisementId", "TEXT", true, 1));
    _columnsAdvertisement.put("Status", new a.a.b.b.b.a_2.a_3("Status", "INTEGER", true, 0));
    _columnsAdvertisement.put("CreateDateTH", new a.a.b.b.b.a_2.a_3("CreateDateTH", "TEXT", false, 0));
    _columnsAdvertisement.put("Subject", new a.a.b.b.b.a_2.a_3("Subject", "TEXT", false, 0));
    _columnsAdvertisement.put("Detail", new a.a.b.b.b.a_2.a_3("Detail", "TEXT", false, 0));
    _columnsAdvertisement.put("PublishDateTH", new a.a.b.b.b.a_2.a_3("PublishDateTH", "TEXT", false, 0));
    _columnsAdvertisement.put("EndDateTH", new a.a.b.b.b.a_2.a_3("EndDateTH", "TEXT", false, 0));
    _columnsAdvertisement.put("IsNew", new a.a.b.b.b.a_2.a_3("IsNew", "INTEGER", true, 0));
    // Both sets stay empty because the CREATE statement declares no foreign keys or indices.
    final HashSet<a.a.b.b.b.a_2.b_2> _foreignKeysAdvertisement = new HashSet<a.a.b.b.b.a_2.b_2>(0);
    final HashSet<a.a.b.b.b.a_2.d_2> _indicesAdvertisement = new HashSet<a.a.b.b.b.a_2.d_2>(0);
    final a.a.b.b.b.a_2 _infoAdvertisement = new a.a.b.b.b.a_2("Advertisement", _columnsAdvertisement, _foreignKeysAdvertisement, _indicesAdvertisement);
    // The shape read from db must equal the expected one, and the message prints both side by
    // side.
    final a.a.b.b.b.a_2 _existingAdvertisement = a.a.b.b.b.a_2.a(db, "Advertisement");
    if (! _infoAdvertisement.equals(_existingAdvertisement)) {
      // Tables are checked in order. The first mismatch throws, and tables after it are not
      // checked.
      throw new IllegalStateException("Migration didn't properly handle Advertisement(th.or.quatevio.ad.ramaapp.room.entity.Advertisement).\n"
              + " Expected:\n" + _infoAdvertisement + "\n"
              + " Found:\n" + _existingAdvertisement);
    }
    // NotiLog has 6 columns with Id as the only primary key. Message, CreateDateTimeTH, UserId and
    // Data may be null.
    final HashMap<String, a.a.b.b.b.a_2.a_3> _columnsNotiLog = new HashMap<String, a.a.b.b.b.a_2.a_3>(6);
    _columnsNotiLog.put("Id", new a.a.b.b.b.a_2.a_3("Id", "TEXT", true, 1));
    _columnsNotiLog.put("Message", new a.a.b.b.b.a_2.a_3("Message", "TEXT", false, 0));
    _columnsNotiLog.put("Type", new a.a.b.b.b.a_2.a_3("Type", "INTEGER", true, 0));
    _columnsNotiLog.put("CreateDateTimeTH", new a.a.b.b.b.a_2.a_3("CreateDateTimeTH", "TEXT", false, 0));
    _columnsNotiLog.put("UserId", new a.a.b.b.b.a_2.a_3("UserId", "TEXT", false, 0));
    _columnsNotiLog.put("Data", new a.a.b.b.b.a_2.a_3("Data", "TEXT", false, 0));
    final HashSet<a.a.b.b.b.a_2.b_2> _foreignKeysNotiLog = new HashSet<a.a.b.b.b.a_2.b_2>(0);
    final HashSet<a.a.b.b.b.a_2.d_2> _indicesNotiLog = new HashSet<a.a.b.b.b.a_2.d_2>(0);
    final a.a.b.b.b.a_2 _infoNotiLog = new a.a.b.b.b.a_2("NotiLog", _columnsNotiLog, _foreignKeysNotiLog, _indicesNotiLog);
    final a.a.b.b.b.a_2 _existingNotiLog = a.a.b.b.b.a_2.a(db, "NotiLog");
    if (! _infoNotiLog.equals(_existingNotiLog)) {
      throw new IllegalStateException("Migration didn't properly handle NotiLog(th.or.quatevio.ad.ramaapp.room.entity.NotiLog).\n"
              + " Expected:\n" + _infoNotiLog + "\n"
              + " Found:\n" + _existingNotiLog);
    }
    // User has 21 columns and is keyed by UserId. Every INTEGER column here, from user_iscurrent
    // to WarningDay, is NOT NULL, and it must stay so in both places.
    final HashMap<String, a.a.b.b.b.a_2.a_3> _columnsUser = new HashMap<String, a.a.b.b.b.a_2.a_3>(21);
    _columnsUser.put("UserId", new a.a.b.b.b.a_2.a_3("UserId", "TEXT", true, 1));
    _columnsUser.put("HospitalNumber", new a.a.b.b.b.a_2.a_3("HospitalNumber", "TEXT", false, 0));
    _columnsUser.put("Initial", new a.a.b.b.b.a_2.a_3("Initial", "TEXT", false, 0));
    _columnsUser.put("Firstname", new a.a.b.b.b.a_2.a_3("Firstname", "TEXT", false, 0));
    _columnsUser.put("MiddleName", new a.a.b.b.b.a_2.a_3("MiddleName", "TEXT", false, 0));
    _columnsUser.put("Lastname", new a.a.b.b.b.a_2.a_3("Lastname", "TEXT", false, 0));
    _columnsUser.put("Address", new a.a.b.b.b.a_2.a_3("Address", "TEXT", false, 0));
    _columnsUser.put("user_info", new a.a.b.b.b.a_2.a_3("user_info", "TEXT", false, 0));
    _columnsUser.put("user_iscurrent", new a.a.b.b.b.a_2.a_3("user_iscurrent", "INTEGER", true, 0));
    _columnsUser.put("Status", new a.a.b.b.b.a_2.a_3("Status", "INTEGER", true, 0));
    _columnsUser.put("CitizenId", new a.a.b.b.b.a_2.a_3("CitizenId", "TEXT", false, 0));
    _columnsUser.put("Mobile", new a.a.b.b.b.a_2.a_3("Mobile", "TEXT", false, 0));
    _columnsUser.put("Email", new a.a.b.b.b.a_2.a_3("Email", "TEXT", false, 0));
    _columnsUser.put("isSMS", new a.a.b.b.b.a_2.a_3("isSMS", "INTEGER", true, 0));
    _columnsUser.put("isNotification", new a.a.b.b.b.a_2.a_3("isNotification", "INTEGER", true, 0));
    _columnsUser.put("isEmail", new a.a.b.b.b.a_2.a_3("isEmail", "INTEGER", true, 0));
    _columnsUser.put("WarningDay", new a.a.b.b.b.a_2.a_3("WarningDay", "INTEGER", true, 0));
    _columnsUser.put("UserName", new a.a.b.b.b.a_2.a_3("UserName", "TEXT", false, 0));
    _columnsUser.put("WarningSound", new a.a.b.b.b.a_2.a_3("WarningSound", "TEXT", false, 0));
    _columnsUser.put("LoginTypeName", new a.a.b.b.b.a_2.a_3("LoginTypeName", "TEXT", false, 0));
    _columnsUser.put("VerifyQueueStatus", new a.a.b.b.b.a_2.a_3("VerifyQueueStatus", "TEXT", false, 0));
    final HashSet<a.a.b.b.b.a_2.b_2> _foreignKeysUser = new HashSet<a.a.b.b.b.a_2.b_2>(0);
    final HashSet<a.a.b.b.b.a_2.d_2> _indicesUser = new HashSet<a.a.b.b.b.a_2.d_2>(0);
    final a.a.b.b.b.a_2 _infoUser = new a.a.b.b.b.a_2("User", _columnsUser, _foreignKeysUser, _indicesUser);
    final a.a.b.b.b.a_2 _existingUser = a.a.b.b.b.a_2.a(db, "User");
    if (! _infoUser.equals(_existingUser)) {
      throw new IllegalStateException("Migration didn't properly handle User(th.or.quatevio.ad.ramaapp.room.entity.User).\n"
              + " Expected:\n" + _infoUser + "\n"
              + " Found:\n" + _existingUser);
    }
    // UserListObject has 5 columns. Both count columns are NOT NULL INTEGER, and LastUpdate may be
    // null.
    final HashMap<String, a.a.b.b.b.a_2.a_3> _columnsUserListObject = new HashMap<String, a.a.b.b.b.a_2.a_3>(5);
    _columnsUserListObject.put("UserId", new a.a.b.b.b.a_2.a_3("UserId", "TEXT", true, 1));
    _columnsUserListObject.put("TypeOfData", new a.a.b.b.b.a_2.a_3("TypeOfData", "INTEGER", true, 0));
    _columnsUserListObject.put("LastUpdate", new a.a.b.b.b.a_2.a_3("LastUpdate", "TEXT", false, 0));
    _columnsUserListObject.put("CountOnService", new a.a.b.b.b.a_2.a_3("CountOnService", "INTEGER", true, 0));
    _columnsUserListObject.put("CountOnDB", new a.a.b.b.b.a_2.a_3("CountOnDB", "INTEGER", true, 0));
    final HashSet<a.a.b.b.b.a_2.b_2> _foreignKeysUserListObject = new HashSet<a.a.b.b.b.a_2.b_2>(0);
    final HashSet<a.a.b.b.b.a_2.d_2> _indicesUserListObject = new HashSet<a.a.b.b.b.a_2.d_2>(0);
    final a.a.b.b.b.a_2 _infoUserListObject = new a.a.b.b.b.a_2("UserListObject", _columnsUserListObject, _foreignKeysUserListObject, _indicesUserListObject);
    final a.a.b.b.b.a_2 _existingUserListObject = a.a.b.b.b.a_2.a(db, "UserListObject");
    if (! _infoUserListObject.equals(_existingUserListObject)) {
      throw new IllegalStateException("Migration didn't properly handle UserListObject(th.or.quatevio.ad.ramaapp.room.entity.UserListObject).\n"
              + " Expected:\n" + _infoUserListObject + "\n"
              + " Found:\n" + _existingUserListObject);
    }
    // Capacity 44 equals the Appointment column count. It only sizes the map, but adding a column
    // still means updating the CREATE statement and this map together.
    final HashMap<String, a.a.b.b.b.a_2.a_3> _columnsAppointment = new HashMap<String, a.a.b.b.b.a_2.a_3>(44);
    _columnsAppointment.put("AppointmentId", new a.a.b.b.b.a_2.a_3("AppointmentId", "TEXT", true, 1));
    _columnsAppointment.put("HospitalNumber", new a.a.b.b.b.a_2.a_3("HospitalNumber", "TEXT", false, 0));
    _columnsAppointment.put("AppointmentDateTH", new a.a.b.b.b.a_2.a_3("AppointmentDateTH", "TEXT", false, 0));
    _columnsAppointment.put("DoctorCode", new a.a.b.b.b.a_2.a_3("DoctorCode", "TEXT", false, 0));
    _columnsAppointment.put("DoctorName", new a.a.b.b.b.a_2.a_3("DoctorName", "TEXT", false, 0));
    _columnsAppointment.put("Activity", new a.a.b.b.b.a_2.a_3("Activity", "TEXT", false, 0));
    _columnsAppointment.put("Note", new a.a.b.b.b.a_2.a_3("Note", "TEXT", false, 0));
    _columnsAppointment.put("Status", new a.a.b.b.b.a_2.a_3("Status", "INTEGER", true, 0));
    _columnsAppointment.put("IsReAppointment", new a.a.b.b.b.a_2.a_3("IsReAppointment", "INTEGER", true, 0));
    _columnsAppointment.put("LastUpdateTH", new a.a.b.b.b.a_2.a_3("LastUpdateTH", "TEXT", false, 0));
    _columnsAppointment.put("Badge", new a.a.b.b.b.a_2.a_3("Badge", "INTEGER", true, 0));
    _columnsAppointment.put("isNew", new a.a.b.b.b.a_2.a_3("isNew", "INTEGER", true, 0));
    _columnsAppointment.put("alarmRequestCode", new a.a.b.b.b.a_2.a_3("alarmRequestCode", "INTEGER", true, 0));
    _columnsAppointment.put("IsCallToQueue", new a.a.b.b.b.a_2.a_3("IsCallToQueue", "INTEGER", true, 0));
    _columnsAppointment.put("IsCheckIn", new a.a.b.b.b.a_2.a_3("IsCheckIn", "INTEGER", true, 0));
    _columnsAppointment.put("RoomName", new a.a.b.b.b.a_2.a_3("RoomName", "TEXT", false, 0));
    _columnsAppointment.put("CallRemark", new a.a.b.b.b.a_2.a_3("CallRemark", "TEXT", false, 0));
    _columnsAppointment.put("ContactNo", new a.a.b.b.b.a_2.a_3("ContactNo", "TEXT", false, 0));
    _columnsAppointment.put("ContactEmail", new a.a.b.b.b.a_2.a_3("ContactEmail", "TEXT", false, 0));
    _columnsAppointment.put("AppointmentChangeDateTH", new a.a.b.b.b.a_2.a_3("AppointmentChangeDateTH", "TEXT", false, 0));
    _columnsAppointment.put("PostponeNote", new a.a.b.b.b.a_2.a_3("PostponeNote", "TEXT", false, 0));
    _columnsAppointment.put("RequestId", new a.a.b.b.b.a_2.a_3("RequestId", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDoctorCode", new a.a.b.b.b.a_2.a_3("PostponeDoctorCode", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDoctorName", new a.a.b.b.b.a_2.a_3("PostponeDoctorName", "TEXT", false, 0));
    _columnsAppointment.put("PostponeClinicCode", new a.a.b.b.b.a_2.a_3("PostponeClinicCode", "TEXT", false, 0));
    _columnsAppointment.put("PostponeClinicName", new a.a.b.b.b.a_2.a_3("PostponeClinicName", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDepartmentCode", new a.a.b.b.b.a_2.a_3("PostponeDepartmentCode", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDepartmentName", new a.a.b.b.b.a_2.a_3("PostponeDepartmentName", "TEXT", false, 0));
    _columnsAppointment.put("PostponeAppointmentDateTH", new a.a.b.b.b.a_2.a_3("PostponeAppointmentDateTH", "TEXT", false, 0));
    _columnsAppointment.put("RejectReason", new a.a.b.b.b.a_2.a_3("RejectReason", "TEXT", false, 0));
    _columnsAppointment.put("ConversationId", new a.a.b.b.b.a_2.a_3("ConversationId", "TEXT", false, 0));
    _columnsAppointment.put("ClinicCode", new a.a.b.b.b.a_2.a_3("ClinicCode", "TEXT", false, 0));
    _columnsAppointment.put("ClinicName", new a.a.b.b.b.a_2.a_3("ClinicName", "TEXT", false, 0));
    _columnsAppointment.put("Location", new a.a.b.b.b.a_2.a_3("Location", "TEXT", false, 0));
    _columnsAppointment.put("PhoneNo", new a.a.b.b.b.a_2.a_3("PhoneNo", "TEXT", false, 0));
    _columnsAppointment.put("ClinicLastUpdateTH", new a.a.b.b.b.a_2.a_3("ClinicLastUpdateTH", "TEXT", false, 0));
    _columnsAppointment.put("StartTime", new a.a.b.b.b.a_2.a_3("StartTime", "TEXT", false, 0));
    _columnsAppointment.put("EndTime", new a.a.b.b.b.a_2.a_3("EndTime", "TEXT", false, 0));
    _columnsAppointment.put("DepartmentCode", new a.a.b.b.b.a_2.a_3("DepartmentCode", "TEXT", false, 0));
    _columnsAppointment.put("DepartmentName", new a.a.b.b.b.a_2.a_3("DepartmentName", "TEXT", false, 0));
    _columnsAppointment.put("ChangeMessage", new a.a.b.b.b.a_2.a_3("ChangeMessage", "TEXT", false, 0));
    _columnsAppointment.put("CheckInStartDateTH", new a.a.b.b.b.a_2.a_3("CheckInStartDateTH", "TEXT", false, 0));
    _columnsAppointment.put("CheckInEndDateTH", new a.a.b.b.b.a_2.a_3("CheckInEndDateTH", "TEXT", false, 0));
    // This nullable INTEGER is the one false flag among Appointment's INTEGER columns, matching
    // its CREATE declaration.
    _columnsAppointment.put("IsShowRoomWhenCheckInOnly", new a.a.b.b.b.a_2.a_3("IsShowRoomWhenCheckInOnly", "INTEGER", false, 0));
    final HashSet<a.a.b.b.b.a_2.b_2> _foreignKeysAppointment = new HashSet<a.a.b.b.b.a_2.b_2>(0);
    final HashSet<a.a.b.b.b.a_2.d_2> _indicesAppointment = new HashSet<a.a.b.b.b.a_2.d_2>(0);
    final a.a.b.b.b.a_2 _infoAppointment = new a.a.b.b.b.a_2("Appointment", _columnsAppointment, _foreignKeysAppointment, _indicesAppointment);
    final a.a.b.b.b.a_2 _existingAppointment = a.a.b.b.b.a_2.a(db, "Appointment");
    if (! _infoAppointment.equals(_existingAppointment)) {
      throw new IllegalStateException("Migration didn't properly handle Appointment(th.or.quatevio.ad.ramaapp.room.entity.Appointment).\n"
              + " Expected:\n" + _infoAppointment + "\n"
              + " Found:\n" + _existingAppointment);
    }
  }
}

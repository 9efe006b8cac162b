/*
 * Creates, drops and checks the local SQLite schema of five tables for Room's open helper.
 * createAllTables issues the CREATE statements, dropAllTables removes the entity tables, and
 * validateMigration rebuilds each expected table shape in code and compares it with what
 * TableInfo.read finds in the live database. The onCreate and onOpen hooks forward to each
 * RoomDatabase.Callback that database.callbacks() returns, and onOpen first hands the connection
 * to database.open. The only shared state is the database field, set once at construction; the
 * version number goes straight to RoomOpenHelper.Delegate.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps the table definitions in createAllTables and the expected shapes in validateMigration in step. Every column, type, NOT
 * NULL and primary key written in one must appear the same way in the other, or validateMigration throws
 * IllegalStateException.
 */
class AppDatabaseOpenCallback extends RoomOpenHelper.Delegate {
  /**
   * The generated database whose open and callbacks methods the lifecycle hooks call; it is final,
   * so every hook on this delegate works on the same instance.
   */
  final AppDatabase_Impl database;

  AppDatabaseOpenCallback(final AppDatabase_Impl database, final int version) {
    // Hands the schema version to RoomOpenHelper.Delegate; nothing in this class reads it again.
    super(version);
    this.database = database;
  }

  /**
   * Runs the five entity CREATE statements and the master-table setup in order on the same db.
   * Each CREATE uses IF NOT EXISTS, so a table that already exists under that name is kept as it
   * is, with whatever columns it has, instead of being rebuilt.
   */
  @Override
  public void createAllTables(final SupportSQLiteDatabase db) {
    // Advertisement has eight columns keyed by the text AdvertisementId. Besides the key, only
    // Status and IsNew are NOT NULL; the five text columns accept NULL, which is the false flag
    // each gets in _columnsAdvertisement.
    db.execSQL("CREATE TABLE IF NOT EXISTS `Advertisement` (`AdvertisementId` TEXT NOT NULL, `Status` INTEGER NOT NULL, `CreateDateTH` TEXT, `Subject` TEXT, `Detail` TEXT, `PublishDateTH` TEXT, `EndDateTH` TEXT, `IsNew` INTEGER NOT NULL, PRIMARY KEY(`AdvertisementId`))");
    // NotiLog has six columns keyed by the text Id; Type is the only other NOT NULL column, and
    // Message, CreateDateTimeTH, UserId and Data accept NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `NotiLog` (`Id` TEXT NOT NULL, `Message` TEXT, `Type` INTEGER NOT NULL, `CreateDateTimeTH` TEXT, `UserId` TEXT, `Data` TEXT, PRIMARY KEY(`Id`))");
    // User has 21 columns keyed by UserId. The six INTEGER columns user_iscurrent, Status, isSMS,
    // isNotification, isEmail and WarningDay are NOT NULL, and every TEXT column besides the key
    // accepts NULL. The lower-case names user_info and user_iscurrent have to be spelled the same
    // way in validateMigration.
    db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`UserId` TEXT NOT NULL, `HospitalNumber` TEXT, `Initial` TEXT, `Firstname` TEXT, `MiddleName` TEXT, `Lastname` TEXT, `Address` TEXT, `user_info` TEXT, `user_iscurrent` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `CitizenId` TEXT, `Mobile` TEXT, `Email` TEXT, `isSMS` INTEGER NOT NULL, `isNotification` INTEGER NOT NULL, `isEmail` INTEGER NOT NULL, `WarningDay` INTEGER NOT NULL, `UserName` TEXT, `WarningSound` TEXT, `LoginTypeName` TEXT, `VerifyQueueStatus` TEXT, PRIMARY KEY(`UserId`))");
    // UserListObject is keyed by UserId alone, so the table holds at most one row per UserId
    // whatever its TypeOfData. TypeOfData, CountOnService and CountOnDB are INTEGER NOT NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `UserListObject` (`UserId` TEXT NOT NULL, `TypeOfData` INTEGER NOT NULL, `LastUpdate` TEXT, `CountOnService` INTEGER NOT NULL, `CountOnDB` INTEGER NOT NULL, PRIMARY KEY(`UserId`))");
    // Appointment has 44 columns. IsShowRoomWhenCheckInOnly is its only INTEGER column without NOT
    // NULL, which matches the false flag given for it in validateMigration.
    db.execSQL("CREATE TABLE IF NOT EXISTS `Appointment` (`AppointmentId` TEXT NOT NULL, `HospitalNumber` TEXT, `AppointmentDateTH` TEXT, `DoctorCode` TEXT, `DoctorName` TEXT, `Activity` TEXT, `Note` TEXT, `Status` INTEGER NOT NULL, `IsReAppointment` INTEGER NOT NULL, `LastUpdateTH` TEXT, `Badge` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `alarmRequestCode` INTEGER NOT NULL, `IsCallToQueue` INTEGER NOT NULL, `IsCheckIn` INTEGER NOT NULL, `RoomName` TEXT, `CallRemark` TEXT, `ContactNo` TEXT, `ContactEmail` TEXT, `AppointmentChangeDateTH` TEXT, `PostponeNote` TEXT, `RequestId` TEXT, `PostponeDoctorCode` TEXT, `PostponeDoctorName` TEXT, `PostponeClinicCode` TEXT, `PostponeClinicName` TEXT, `PostponeDepartmentCode` TEXT, `PostponeDepartmentName` TEXT, `PostponeAppointmentDateTH` TEXT, `RejectReason` TEXT, `ConversationId` TEXT, `ClinicCode` TEXT, `ClinicName` TEXT, `Location` TEXT, `PhoneNo` TEXT, `ClinicLastUpdateTH` TEXT, `StartTime` TEXT, `EndTime` TEXT, `DepartmentCode` TEXT, `DepartmentName` TEXT, `ChangeMessage` TEXT, `CheckInStartDateTH` TEXT, `CheckInEndDateTH` TEXT, `IsShowRoomWhenCheckInOnly` INTEGER, PRIMARY KEY(`AppointmentId`))");
    // room_master_table is created alongside the entity tables, but dropAllTables never drops it.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE keeps a single row at id 42. Running createAllTables again overwrites that row instead
    // of failing on the duplicate key.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a5244b5c38d3b286d4b1c50d0e511988\")");
  }

  /**
   * Drops the five entity tables. IF EXISTS turns each statement into a no-op for a missing table,
   * so a schema with only some of the tables can still be dropped. The CREATE statements declare
   * no foreign keys, so the drop order has no effect.
   */
  @Override
  public void dropAllTables(final SupportSQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS `Advertisement`");
    db.execSQL("DROP TABLE IF EXISTS `NotiLog`");
    db.execSQL("DROP TABLE IF EXISTS `User`");
    db.execSQL("DROP TABLE IF EXISTS `UserListObject`");
    db.execSQL("DROP TABLE IF EXISTS `Appointment`");
  }

  /**
   * Forwards the create event to every registered RoomDatabase.Callback in list order, passing the
   * same db. A null list means there is nothing to call, and the method returns without doing
   * anything.
   */
  @Override
  protected void onCreate(final SupportSQLiteDatabase db) {
    if (database.callbacks() != null) {
      // The size is read once, before the loop, so a callback added to the list while the loop
      // runs is not called in this pass.
      final int _size = database.callbacks().size();
      for (int _i = 0; _i < _size; _i ++) {
        ((RoomDatabase.Callback) database.callbacks().get(_i)).onCreate(db);
      }
    }
  }

  /**
   * Called for each open of the database, including one that follows a create or a migration. The
   * callbacks get onOpen in list order with the same db as database.open.
   */
  @Override
  public void onOpen(final SupportSQLiteDatabase db) {
    // This is stored before internalInitInvalidationTracker and the callbacks run, so any of them that reads
    // database.mDatabase gets this db.
    database.open(db);
    // Same null check and single size read as in onCreate, but each entry gets onOpen instead of onCreate.
    if (database.callbacks() != null) {
      final int _size = database.callbacks().size();
      for (int _i = 0; _i < _size; _i ++) {
        ((RoomDatabase.Callback) database.callbacks().get(_i)).onOpen(db);
      }
    }
  }

  /**
   * Checks the five tables in the order createAllTables creates them. For each table it builds the
   * expected TableInfo, reads the live one through db and throws IllegalStateException on the
   * first mismatch, so tables after a failing one are not checked. Example: a migration that added
   * IsShowRoomWhenCheckInOnly as INTEGER NOT NULL leaves its live notNull flag true against false
   * here, and Appointment fails.
   */
  @Override
  protected void validateMigration(final SupportSQLiteDatabase db) {
    // The capacity of 8 equals the column count. In each Column the third argument is the NOT NULL
    // flag and the fourth is the primary-key position: 1 for the single key column and 0 for every
    // column outside the key.
    final HashMap<String, TableInfo.Column> _columnsAdvertisement = new HashMap<String, TableInfo.Column>(8);
    _columnsAdvertisement.put("AdvertisementId", new TableInfo.Column("AdvertisementId", "TEXT", true, 1));
    _columnsAdvertisement.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0));
    _columnsAdvertisement.put("CreateDateTH", new TableInfo.Column("CreateDateTH", "TEXT", false, 0));
    _columnsAdvertisement.put("Subject", new TableInfo.Column("Subject", "TEXT", false, 0));
    _columnsAdvertisement.put("Detail", new TableInfo.Column("Detail", "TEXT", false, 0));
    _columnsAdvertisement.put("PublishDateTH", new TableInfo.Column("PublishDateTH", "TEXT", false, 0));
    _columnsAdvertisement.put("EndDateTH", new TableInfo.Column("EndDateTH", "TEXT", false, 0));
    _columnsAdvertisement.put("IsNew", new TableInfo.Column("IsNew", "INTEGER", true, 0));
    // Both sets are empty because the Advertisement CREATE statement declares no foreign keys or
    // indices. The same holds for the other four tables below.
    final HashSet<TableInfo.ForeignKey> _foreignKeysAdvertisement = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesAdvertisement = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoAdvertisement = new TableInfo("Advertisement", _columnsAdvertisement, _foreignKeysAdvertisement, _indicesAdvertisement);
    // Reads the live Advertisement schema from db, so the check sees what the migrations actually
    // produced rather than what the CREATE text says.
    final TableInfo _existingAdvertisement = TableInfo.read(db, "Advertisement");
    if (! _infoAdvertisement.equals(_existingAdvertisement)) {
      // The message prints the expected and found TableInfo one after the other, so the differing
      // column, type or flag can be found by comparing the two blocks.
      throw new IllegalStateException("Migration didn't properly handle Advertisement(th.or.quatevio.ad.ramaapp.room.entity.Advertisement).\n"
              + " Expected:\n" + _infoAdvertisement + "\n"
              + " Found:\n" + _existingAdvertisement);
    }
    // Six entries for six columns: Id is at key position 1, and Type is the only other column
    // flagged NOT NULL, as in the NotiLog CREATE statement.
    final HashMap<String, TableInfo.Column> _columnsNotiLog = new HashMap<String, TableInfo.Column>(6);
    _columnsNotiLog.put("Id", new TableInfo.Column("Id", "TEXT", true, 1));
    _columnsNotiLog.put("Message", new TableInfo.Column("Message", "TEXT", false, 0));
    _columnsNotiLog.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0));
    _columnsNotiLog.put("CreateDateTimeTH", new TableInfo.Column("CreateDateTimeTH", "TEXT", false, 0));
    _columnsNotiLog.put("UserId", new TableInfo.Column("UserId", "TEXT", false, 0));
    _columnsNotiLog.put("Data", new TableInfo.Column("Data", "TEXT", false, 0));
    final HashSet<TableInfo.ForeignKey> _foreignKeysNotiLog = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesNotiLog = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoNotiLog = new TableInfo("NotiLog", _columnsNotiLog, _foreignKeysNotiLog, _indicesNotiLog);
    final TableInfo _existingNotiLog = TableInfo.read(db, "NotiLog");
    if (! _infoNotiLog.equals(_existingNotiLog)) {
      throw new IllegalStateException("Migration didn't properly handle NotiLog(th.or.quatevio.ad.ramaapp.room.entity.NotiLog).\n"
              + " Expected:\n" + _infoNotiLog + "\n"
              + " Found:\n" + _existingNotiLog);
    }
    // 21 entries, one per column of the User CREATE statement. Map keys and Column names are
    // matched as written, so user_info and user_iscurrent must keep the exact case used in the
    // SQL.
    final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(21);
    _columnsUser.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 1));
    _columnsUser.put("HospitalNumber", new TableInfo.Column("HospitalNumber", "TEXT", false, 0));
    _columnsUser.put("Initial", new TableInfo.Column("Initial", "TEXT", false, 0));
    _columnsUser.put("Firstname", new TableInfo.Column("Firstname", "TEXT", false, 0));
    _columnsUser.put("MiddleName", new TableInfo.Column("MiddleName", "TEXT", false, 0));
    _columnsUser.put("Lastname", new TableInfo.Column("Lastname", "TEXT", false, 0));
    _columnsUser.put("Address", new TableInfo.Column("Address", "TEXT", false, 0));
    _columnsUser.put("user_info", new TableInfo.Column("user_info", "TEXT", false, 0));
    _columnsUser.put("user_iscurrent", new TableInfo.Column("user_iscurrent", "INTEGER", true, 0));
    _columnsUser.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0));
    _columnsUser.put("CitizenId", new TableInfo.Column("CitizenId", "TEXT", false, 0));
    _columnsUser.put("Mobile", new TableInfo.Column("Mobile", "TEXT", false, 0));
    _columnsUser.put("Email", new TableInfo.Column("Email", "TEXT", false, 0));
    _columnsUser.put("isSMS", new TableInfo.Column("isSMS", "INTEGER", true, 0));
    _columnsUser.put("isNotification", new TableInfo.Column("isNotification", "INTEGER", true, 0));
    _columnsUser.put("isEmail", new TableInfo.Column("isEmail", "INTEGER", true, 0));
    _columnsUser.put("WarningDay", new TableInfo.Column("WarningDay", "INTEGER", true, 0));
    _columnsUser.put("UserName", new TableInfo.Column("UserName", "TEXT", false, 0));
    _columnsUser.put("WarningSound", new TableInfo.Column("WarningSound", "TEXT", false, 0));
    _columnsUser.put("LoginTypeName", new TableInfo.Column("LoginTypeName", "TEXT", false, 0));
    _columnsUser.put("VerifyQueueStatus", new TableInfo.Column("VerifyQueueStatus", "TEXT", false, 0));
    final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
    final TableInfo _existingUser = TableInfo.read(db, "User");
    if (! _infoUser.equals(_existingUser)) {
      throw new IllegalStateException("Migration didn't properly handle User(th.or.quatevio.ad.ramaapp.room.entity.User).\n"
              + " Expected:\n" + _infoUser + "\n"
              + " Found:\n" + _existingUser);
    }
    // Five entries: UserId is the key at position 1, and TypeOfData, CountOnService and CountOnDB
    // are the INTEGER columns flagged NOT NULL.
    final HashMap<String, TableInfo.Column> _columnsUserListObject = new HashMap<String, TableInfo.Column>(5);
    _columnsUserListObject.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 1));
    _columnsUserListObject.put("TypeOfData", new TableInfo.Column("TypeOfData", "INTEGER", true, 0));
    _columnsUserListObject.put("LastUpdate", new TableInfo.Column("LastUpdate", "TEXT", false, 0));
    _columnsUserListObject.put("CountOnService", new TableInfo.Column("CountOnService", "INTEGER", true, 0));
    _columnsUserListObject.put("CountOnDB", new TableInfo.Column("CountOnDB", "INTEGER", true, 0));
    final HashSet<TableInfo.ForeignKey> _foreignKeysUserListObject = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesUserListObject = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoUserListObject = new TableInfo("UserListObject", _columnsUserListObject, _foreignKeysUserListObject, _indicesUserListObject);
    final TableInfo _existingUserListObject = TableInfo.read(db, "UserListObject");
    if (! _infoUserListObject.equals(_existingUserListObject)) {
      throw new IllegalStateException("Migration didn't properly handle UserListObject(th.or.quatevio.ad.ramaapp.room.entity.UserListObject).\n"
              + " Expected:\n" + _infoUserListObject + "\n"
              + " Found:\n" + _existingUserListObject);
    }
    // 44 entries. The ones flagged NOT NULL are AppointmentId at key position 1 and the seven
    // INTEGER columns Status, IsReAppointment, Badge, isNew, alarmRequestCode, IsCallToQueue and
    // IsCheckIn.
    final HashMap<String, TableInfo.Column> _columnsAppointment = new HashMap<String, TableInfo.Column>(44);
    _columnsAppointment.put("AppointmentId", new TableInfo.Column("AppointmentId", "TEXT", true, 1));
    _columnsAppointment.put("HospitalNumber", new TableInfo.Column("HospitalNumber", "TEXT", false, 0));
    _columnsAppointment.put("AppointmentDateTH", new TableInfo.Column("AppointmentDateTH", "TEXT", false, 0));
    _columnsAppointment.put("DoctorCode", new TableInfo.Column("DoctorCode", "TEXT", false, 0));
    _columnsAppointment.put("DoctorName", new TableInfo.Column("DoctorName", "TEXT", false, 0));
    _columnsAppointment.put("Activity", new TableInfo.Column("Activity", "TEXT", false, 0));
    _columnsAppointment.put("Note", new TableInfo.Column("Note", "TEXT", false, 0));
    _columnsAppointment.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0));
    _columnsAppointment.put("IsReAppointment", new TableInfo.Column("IsReAppointment", "INTEGER", true, 0));
    _columnsAppointment.put("LastUpdateTH", new TableInfo.Column("LastUpdateTH", "TEXT", false, 0));
    _columnsAppointment.put("Badge", new TableInfo.Column("Badge", "INTEGER", true, 0));
    // Here isNew is spelled in lower case, unlike IsNew in Advertisement, and it has to match the
    // Appointment CREATE text exactly.
    _columnsAppointment.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0));
    _columnsAppointment.put("alarmRequestCode", new TableInfo.Column("alarmRequestCode", "INTEGER", true, 0));
    _columnsAppointment.put("IsCallToQueue", new TableInfo.Column("IsCallToQueue", "INTEGER", true, 0));
    _columnsAppointment.put("IsCheckIn", new TableInfo.Column("IsCheckIn", "INTEGER", true, 0));
    _columnsAppointment.put("RoomName", new TableInfo.Column("RoomName", "TEXT", false, 0));
    _columnsAppointment.put("CallRemark", new TableInfo.Column("CallRemark", "TEXT", false, 0));
    _columnsAppointment.put("ContactNo", new TableInfo.Column("ContactNo", "TEXT", false, 0));
    _columnsAppointment.put("ContactEmail", new TableInfo.Column("ContactEmail", "TEXT", false, 0));
    _columnsAppointment.put("AppointmentChangeDateTH", new TableInfo.Column("AppointmentChangeDateTH", "TEXT", false, 0));
    _columnsAppointment.put("PostponeNote", new TableInfo.Column("PostponeNote", "TEXT", false, 0));
    _columnsAppointment.put("RequestId", new TableInfo.Column("RequestId", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDoctorCode", new TableInfo.Column("PostponeDoctorCode", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDoctorName", new TableInfo.Column("PostponeDoctorName", "TEXT", false, 0));
    _columnsAppointment.put("PostponeClinicCode", new TableInfo.Column("PostponeClinicCode", "TEXT", false, 0));
    _columnsAppointment.put("PostponeClinicName", new TableInfo.Column("PostponeClinicName", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDepartmentCode", new TableInfo.Column("PostponeDepartmentCode", "TEXT", false, 0));
    _columnsAppointment.put("PostponeDepartmentName", new TableInfo.Column("PostponeDepartmentName", "TEXT", false, 0));
    _columnsAppointment.put("PostponeAppointmentDateTH", new TableInfo.Column("PostponeAppointmentDateTH", "TEXT", false, 0));
    _columnsAppointment.put("RejectReason", new TableInfo.Column("RejectReason", "TEXT", false, 0));
    _columnsAppointment.put("ConversationId", new TableInfo.Column("ConversationId", "TEXT", false, 0));
    _columnsAppointment.put("ClinicCode", new TableInfo.Column("ClinicCode", "TEXT", false, 0));
    _columnsAppointment.put("ClinicName", new TableInfo.Column("ClinicName", "TEXT", false, 0));
    _columnsAppointment.put("Location", new TableInfo.Column("Location", "TEXT", false, 0));
    _columnsAppointment.put("PhoneNo", new TableInfo.Column("PhoneNo", "TEXT", false, 0));
    _columnsAppointment.put("ClinicLastUpdateTH", new TableInfo.Column("ClinicLastUpdateTH", "TEXT", false, 0));
    _columnsAppointment.put("StartTime", new TableInfo.Column("StartTime", "TEXT", false, 0));
    _columnsAppointment.put("EndTime", new TableInfo.Column("EndTime", "TEXT", false, 0));
    _columnsAppointment.put("DepartmentCode", new TableInfo.Column("DepartmentCode", "TEXT", false, 0));
    _columnsAppointment.put("DepartmentName", new TableInfo.Column("DepartmentName", "TEXT", false, 0));
    _columnsAppointment.put("ChangeMessage", new TableInfo.Column("ChangeMessage", "TEXT", false, 0));
    _columnsAppointment.put("CheckInStartDateTH", new TableInfo.Column("CheckInStartDateTH", "TEXT", false, 0));
    _columnsAppointment.put("CheckInEndDateTH", new TableInfo.Column("CheckInEndDateTH", "TEXT", false, 0));
    _columnsAppointment.put("IsShowRoomWhenCheckInOnly", new TableInfo.Column("IsShowRoomWhenCheckInOnly", "INTEGER", false, 0));
    final HashSet<TableInfo.ForeignKey> _foreignKeysAppointment = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesAppointment = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoAppointment = new TableInfo("Appointment", _columnsAppointment, _foreignKeysAppointment, _indicesAppointment);
    // Appointment is checked last, so it is only read when the other four tables have already
    // matched.
    final TableInfo _existingAppointment = TableInfo.read(db, "Appointment");
    if (! _infoAppointment.equals(_existingAppointment)) {
      throw new IllegalStateException("Migration didn't properly handle Appointment(th.or.quatevio.ad.ramaapp.room.entity.Appointment).\n"
              + " Expected:\n" + _infoAppointment + "\n"
              + " Found:\n" + _existingAppointment);
    }
  }
}

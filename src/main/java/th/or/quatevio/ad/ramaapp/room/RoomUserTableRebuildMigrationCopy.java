/*
 * Carries the same statements in the same order as the other User-rebuild migration. It renames
 * User, recreates it, copies at most one old row back and drops the renamed table. It then drops
 * and recreates Advertisement, Appointment, NotiLog and UserListObject empty. Appt_Postpone,
 * Appt_Postpone_Detail, Clinic, News and Setting are dropped and not recreated.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.util.Log;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

final class RoomUserTableRebuildMigrationCopy extends Migration {
    /**
     * The version pair is handed to Migration, which is how Room matches this class to one upgrade
     * step.
     */
    RoomUserTableRebuildMigrationCopy(int startVerion, int endVersion){
        super(startVerion,endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Written at error level, so it shows in logcat even when lower levels are filtered out.
        Log.e("AppDatabase", "migrate: " );

        // The rename has to run before CREATE TABLE User, since SQLite refuses to create a table
        // under a name already in use.
        db.execSQL("ALTER TABLE `User` RENAME To `UserOld`");
        db.execSQL("CREATE TABLE User (UserId            TEXT PRIMARY KEY NOT NULL,HospitalNumber    TEXT,Initial           TEXT,Firstname         TEXT,MiddleName        TEXT,Lastname          TEXT,Address           TEXT,user_info         TEXT,user_iscurrent    INTEGER NOT NULL,Status            INTEGER NOT NULL,CitizenId         TEXT,Mobile            TEXT,Email             TEXT,isSMS             INTEGER NOT NULL,isNotification    INTEGER NOT NULL,isEmail           INTEGER NOT NULL,WarningDay        INTEGER NOT NULL,WarningSound      TEXT,UserName          TEXT,LoginTypeName      TEXT,VerifyQueueStatus TEXT)");
        // Only one row, with no ORDER BY deciding which, survives the rebuild, and zero old rows
        // give an empty User. A NULL in isSMS, isNotification, isEmail, WarningDay, Status or
        // user_iscurrent makes the insert fail on the new NOT NULL columns.
        db.execSQL("INSERT INTO `User` (`UserId` ,`HospitalNumber` ,`Initial` ,`Firstname` ,`MiddleName` ,`Lastname` , `Address` , `user_info` ,`user_iscurrent`  , `Status` ,`CitizenId` , `Mobile` ,`Email` , `isSMS` , `isNotification` , `isEmail` ,`WarningDay` , `WarningSound` , `UserName` , `LoginTypeName` , `VerifyQueueStatus` ) SELECT `UserId` ,`HospitalNumber` ,`Initial` ,`Firstname` ,`MiddleName` ,`Lastname` , `Address` , `user_info` ,`user_iscurrent`  , `Status` ,`CitizenId` , `Mobile` ,`Email` , `isSMS` , `isNotification` , `isEmail` ,`WarningDay` , `WarningSound` , `UserName` , `LoginTypeName` , `VerifyQueueStatus` FROM `UserOld` LIMIT 1");
        // Must follow the insert, which still selects from UserOld.
        db.execSQL("DROP TABLE IF EXISTS `UserOld`");

        // IF EXISTS keeps the drop from failing on a database that never had this table, and the
        // create that follows starts it empty.
        db.execSQL("DROP TABLE IF EXISTS `Advertisement`");
        db.execSQL("CREATE TABLE Advertisement (AdvertisementId   TEXT PRIMARY KEY NOT NULL,Status            INTEGER NOT NULL,CreateDateTH      TEXT,Subject           TEXT,Detail            TEXT,PublishDateTH     TEXT,EndDateTH         TEXT,IsNew             INTEGER NOT NULL)");

        db.execSQL("DROP TABLE IF EXISTS `Appointment`");
        // All appointments are discarded. Only IsShowRoomWhenCheckInOnly among its INTEGER columns
        // accepts NULL.
        db.execSQL("CREATE TABLE Appointment (AppointmentId    TEXT PRIMARY KEY NOT NULL,HospitalNumber   TEXT,AppointmentDateTH TEXT,DoctorCode       TEXT,DoctorName       TEXT,Activity TEXT,Note TEXT,Status INTEGER NOT NULL,IsReAppointment INTEGER NOT NULL,LastUpdateTH TEXT,Badge INTEGER NOT NULL,isNew INTEGER NOT NULL,alarmRequestCode INTEGER NOT NULL,IsCallToQueue INTEGER NOT NULL,IsCheckIn INTEGER NOT NULL,RoomName TEXT,CallRemark TEXT,ContactNo TEXT,ContactEmail TEXT,AppointmentChangeDateTH TEXT,PostponeNote TEXT,RequestId TEXT,PostponeDoctorCode TEXT,PostponeDoctorName TEXT,PostponeClinicCode TEXT,PostponeClinicName TEXT,PostponeDepartmentCode TEXT,PostponeDepartmentName TEXT,PostponeAppointmentDateTH TEXT,RejectReason TEXT,ConversationId TEXT,IsShowRoomWhenCheckInOnly INTEGER,ClinicCode TEXT,ClinicName TEXT,Location TEXT,PhoneNo TEXT,ClinicLastUpdateTH TEXT,StartTime TEXT,EndTime TEXT,DepartmentCode TEXT,DepartmentName TEXT,ChangeMessage TEXT,CheckInStartDateTH TEXT,CheckInEndDateTH TEXT)");

        db.execSQL("DROP TABLE IF EXISTS `Appt_Postpone`");

        db.execSQL("DROP TABLE IF EXISTS `Appt_Postpone_Detail`");

        db.execSQL("DROP TABLE IF EXISTS `Clinic`");

        db.execSQL("DROP TABLE IF EXISTS `News`");

        db.execSQL("DROP TABLE IF EXISTS `NotiLog`");
        // Every NotiLog entry is cleared, and Type must be given on each insert since it is NOT
        // NULL without a default.
        db.execSQL("CREATE TABLE NotiLog (Id                TEXT PRIMARY KEY NOT NULL,Message           TEXT,Type              INTEGER NOT NULL,CreateDateTimeTH  TEXT,UserId            TEXT,Data              TEXT)");

        db.execSQL("DROP TABLE IF EXISTS `Setting`");

        db.execSQL("DROP TABLE IF EXISTS `UserListObject`");
        // Emptied like the others, so CountOnService, CountOnDB and LastUpdate must be filled
        // again after the upgrade.
        db.execSQL("CREATE TABLE UserListObject (UserId            TEXT PRIMARY KEY NOT NULL,TypeOfData        INTEGER NOT NULL,LastUpdate        TEXT,CountOnService    INTEGER NOT NULL,CountOnDB         INTEGER NOT NULL)");

    }
}

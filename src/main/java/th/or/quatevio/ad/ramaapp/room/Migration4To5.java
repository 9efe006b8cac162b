/*
 * Upgrades a version 4 database straight to version 5 using the same steps as Migration1To5,
 * except that Appt_Postpone_Detail is not dropped. User is rebuilt through a rename, a new table
 * and a one-row copy. Advertisement, Appointment, NotiLog and UserListObject are dropped and
 * recreated empty, and Appt_Postpone, Clinic, News and Setting are dropped.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.util.Log;

final class Migration4To5 extends Migration {

    Migration4To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Log.e("AppDatabase","migrate: ");
        // The old User table is set aside under a new name so the copy below can read from it.
        database.execSQL("ALTER TABLE `User` RENAME To `UserOld`");
        // This layout must agree with the User entity that Room validates against after the
        // migration, and with the same table in Migration1To5, since both end at version 5.
        database.execSQL("CREATE TABLE User ("+
                "UserId            TEXT PRIMARY KEY NOT NULL,"+
                "HospitalNumber    TEXT,"+
                "Initial           TEXT,"+
                "Firstname         TEXT,"+
                "MiddleName        TEXT,"+
                "Lastname          TEXT,"+
                "Address           TEXT,"+
                "user_info         TEXT,"+
                "user_iscurrent    INTEGER NOT NULL,"+
                "Status            INTEGER NOT NULL,"+
                "CitizenId         TEXT,"+
                "Mobile            TEXT,"+
                "Email             TEXT,"+
                "isSMS             INTEGER NOT NULL,"+
                "isNotification    INTEGER NOT NULL,"+
                "isEmail           INTEGER NOT NULL,"+
                "WarningDay        INTEGER NOT NULL,"+
                "WarningSound      TEXT,"+
                "UserName          TEXT,"+
                "LoginTypeName      TEXT,"+
                "VerifyQueueStatus TEXT)");
        // Both sides name the same 21 columns in the same order, so values land by position, and
        // UserOld must have each of them. LIMIT 1 means at most one user survives, chosen without
        // any ordering.
        database.execSQL("INSERT INTO `User` (" +
                "`UserId` ,"+
                "`HospitalNumber` ,"+
                "`Initial` ,"+
                "`Firstname` ,"+
                "`MiddleName` ,"+
                "`Lastname` , "+
                "`Address` , " +
                "`user_info` ,"+
                "`user_iscurrent`  , " +
                "`Status` ,"+
                "`CitizenId` , "+
                "`Mobile` ,"+
                "`Email` , "+
                "`isSMS` , " +
                "`isNotification` , "+
                "`isEmail` ,"+
                "`WarningDay` , "+
                "`WarningSound` , "+
                "`UserName` , "+
                "`LoginTypeName` , "+
                "`VerifyQueueStatus` " +
                ") " +
                "SELECT `UserId` ,"+
                "`HospitalNumber` ,"+
                "`Initial` ,"+
                "`Firstname` ,"+
                "`MiddleName` ,"+
                "`Lastname` , "+
                "`Address` , " +
                "`user_info` ,"+
                "`user_iscurrent`  , " +
                "`Status` ,"+
                "`CitizenId` , "+
                "`Mobile` ,"+
                "`Email` , "+
                "`isSMS` , " +
                "`isNotification` , "+
                "`isEmail` ,"+
                "`WarningDay` , "+
                "`WarningSound` , "+
                "`UserName` , "+
                "`LoginTypeName` , "+
                "`VerifyQueueStatus` " +
                "FROM `UserOld` LIMIT 1"
        );

        // After this drop, any users beyond the single copied row are gone.
        database.execSQL("DROP TABLE IF EXISTS `UserOld`");



        // Dropping before creating lets the plain CREATE TABLE succeed whether or not a version 4
        // Advertisement table existed.
        database.execSQL("DROP TABLE IF EXISTS `Advertisement`");
        database.execSQL("CREATE TABLE Advertisement ("+
                "AdvertisementId   TEXT PRIMARY KEY NOT NULL,"+
                "Status            INTEGER NOT NULL,"+
                "CreateDateTH      TEXT,"+
                "Subject           TEXT,"+
                "Detail            TEXT,"+
                "PublishDateTH     TEXT,"+
                "EndDateTH         TEXT,"+
                "IsNew             INTEGER NOT NULL)");

        // Every stored appointment row, including its alarmRequestCode value, is discarded here.
        database.execSQL("DROP TABLE IF EXISTS `Appointment`");
        // Apart from IsShowRoomWhenCheckInOnly, every INTEGER column is NOT NULL, so later inserts
        // must supply a value for each.
        database.execSQL("CREATE TABLE Appointment ("+
                "AppointmentId    TEXT PRIMARY KEY NOT NULL,"+
                "HospitalNumber   TEXT,"+
                "AppointmentDateTH TEXT,"+
                "DoctorCode       TEXT,"+
                "DoctorName       TEXT,"+
                "Activity TEXT," +
                "Note TEXT," +
                "Status INTEGER NOT NULL,"+
                "IsReAppointment INTEGER NOT NULL,"+
                "LastUpdateTH TEXT," +
                "Badge INTEGER NOT NULL,"+
                "isNew INTEGER NOT NULL,"+
                "alarmRequestCode INTEGER NOT NULL,"+
                "IsCallToQueue INTEGER NOT NULL,"+
                "IsCheckIn INTEGER NOT NULL,"+
                "RoomName TEXT,"+
                "CallRemark TEXT,"+
                "ContactNo TEXT,"+
                "ContactEmail TEXT,"+
                "AppointmentChangeDateTH TEXT,"+
                "PostponeNote TEXT,"+
                "RequestId TEXT,"+
                "PostponeDoctorCode TEXT,"+
                "PostponeDoctorName TEXT,"+
                "PostponeClinicCode TEXT,"+
                "PostponeClinicName TEXT,"+
                "PostponeDepartmentCode TEXT,"+
                "PostponeDepartmentName TEXT,"+
                "PostponeAppointmentDateTH TEXT,"+
                "RejectReason TEXT,"+
                "ConversationId TEXT,"+
                "IsShowRoomWhenCheckInOnly INTEGER,"+
                "ClinicCode TEXT,"+
                "ClinicName TEXT,"+
                "Location TEXT,"+
                "PhoneNo TEXT,"+
                "ClinicLastUpdateTH TEXT,"+
                "StartTime TEXT,"+
                "EndTime TEXT,"+
                "DepartmentCode TEXT,"+
                "DepartmentName TEXT,"+
                "ChangeMessage TEXT,"+
                "CheckInStartDateTH TEXT,"+
                "CheckInEndDateTH TEXT)");

        // Only three leftover tables are dropped here; Appt_Postpone_Detail, which the 1-to-5 path
        // drops, is left as it is.
        database.execSQL("DROP TABLE IF EXISTS `Appt_Postpone`");
        database.execSQL("DROP TABLE IF EXISTS `Clinic`");
        database.execSQL("DROP TABLE IF EXISTS `News`");


        // NotiLog is recreated empty, so earlier log rows are lost.
        database.execSQL("DROP TABLE IF EXISTS `NotiLog`");
        database.execSQL("CREATE TABLE NotiLog (" +
                "Id                TEXT PRIMARY KEY NOT NULL,"+
                "Message           TEXT,"+
                "Type              INTEGER NOT NULL,"+
                "CreateDateTimeTH  TEXT,"+
                "UserId            TEXT,"+
                "Data              TEXT)");

        // Setting is removed and no table replaces it.
        database.execSQL("DROP TABLE IF EXISTS `Setting`");


        // UserListObject is rebuilt empty, with UserId as its primary key.
        database.execSQL("DROP TABLE IF EXISTS `UserListObject`");
        database.execSQL("CREATE TABLE UserListObject ("+
                "UserId            TEXT PRIMARY KEY NOT NULL,"+
                "TypeOfData        INTEGER NOT NULL,"+
                "LastUpdate        TEXT,"+
                "CountOnService    INTEGER NOT NULL,"+
                "CountOnDB         INTEGER NOT NULL)");
    }


}

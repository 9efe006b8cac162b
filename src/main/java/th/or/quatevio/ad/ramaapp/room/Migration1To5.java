/*
 * Upgrades a version 1 database straight to version 5. It rebuilds User by renaming the old table,
 * creating the new layout and copying one row across. Advertisement, Appointment, NotiLog and
 * UserListObject are dropped and recreated empty, while Appt_Postpone, Appt_Postpone_Detail,
 * Clinic, News and Setting are dropped. SQLiteOpenHelper runs the upgrade inside a transaction, so
 * a failing statement throws and leaves the database at version 1.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.util.Log;

final class Migration1To5 extends Migration {

    Migration1To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Log.e("AppDatabase","migrate: ");
        // Renaming first keeps the old rows readable while the new table takes the User name.
        database.execSQL("ALTER TABLE `User` RENAME To `UserOld`");
        // Column names, types and NOT NULL flags must match what Room expects for the User entity
        // at version 5. Room checks the tables after migrating and fails the open on any mismatch.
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
        // The SELECT names all 21 columns, so each must already exist in UserOld or the statement
        // fails. The six NOT NULL integer columns (user_iscurrent, Status, isSMS, isNotification,
        // isEmail and WarningDay) must be non-null in the copied row. LIMIT 1 without ORDER BY
        // copies at most one row, with no defined choice of which one, and an empty UserOld leaves
        // User empty.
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

        // Dropping UserOld after the copy discards every row that LIMIT 1 left out.
        database.execSQL("DROP TABLE IF EXISTS `UserOld`");



        // Advertisement is dropped rather than altered, so its rows are lost and the new table
        // starts empty. IF EXISTS lets the drop run whether or not the table is present.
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

        // Appointment is rebuilt the same way, which discards every stored appointment, including
        // its alarmRequestCode value.
        database.execSQL("DROP TABLE IF EXISTS `Appointment`");
        // IsShowRoomWhenCheckInOnly is the only INTEGER column in this table without NOT NULL, so
        // it alone may hold null.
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

        // These tables are dropped without being recreated, and IF EXISTS keeps the migration from
        // failing where one of them never existed.
        database.execSQL("DROP TABLE IF EXISTS `Appt_Postpone`");
        database.execSQL("DROP TABLE IF EXISTS `Appt_Postpone_Detail`");
        database.execSQL("DROP TABLE IF EXISTS `Clinic`");
        database.execSQL("DROP TABLE IF EXISTS `News`");


        // NotiLog and UserListObject below follow the same drop-then-create pattern as
        // Advertisement and start out empty.
        database.execSQL("DROP TABLE IF EXISTS `NotiLog`");
        database.execSQL("CREATE TABLE NotiLog (" +
                "Id                TEXT PRIMARY KEY NOT NULL,"+
                "Message           TEXT,"+
                "Type              INTEGER NOT NULL,"+
                "CreateDateTimeTH  TEXT,"+
                "UserId            TEXT,"+
                "Data              TEXT)");

        database.execSQL("DROP TABLE IF EXISTS `Setting`");


        database.execSQL("DROP TABLE IF EXISTS `UserListObject`");
        // UserId is the primary key, so this table holds at most one row per user id.
        database.execSQL("CREATE TABLE UserListObject ("+
                "UserId            TEXT PRIMARY KEY NOT NULL,"+
                "TypeOfData        INTEGER NOT NULL,"+
                "LastUpdate        TEXT,"+
                "CountOnService    INTEGER NOT NULL,"+
                "CountOnDB         INTEGER NOT NULL)");
    }


}

/*
 * For each version from 1 to 4, builds a plain SQLite file with an old-style User table holding
 * one current user, plus the other old tables. It sets the file's version, closes it, and reopens
 * it through Room with the four migrations that AppDatabase registers. It then asserts that the
 * user survived, that the version reads 5 and that no legacy table remains. Each version uses its
 * own file name, "RamaDB" plus the number, so no iteration sees another's file.
 */
package th.or.quatevio.ad.ramaapp.room;

import static org.junit.Assert.assertEquals;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** A database file of each older version 1 to 4 opens at version 5 through the migrations, keeping the user. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void olderVersionsOpenAtFiveKeepingTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        for (int version = 1; version <= 4; version++) {
            String name = "RamaDB" + version;
            SQLiteDatabase old = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            // Only some of these User columns get values; the rest stay NULL, and the migration
            // must carry those NULLs over too.
            old.execSQL("CREATE TABLE User (UserId TEXT PRIMARY KEY, UserName TEXT, HospitalNumber TEXT, Initial TEXT,"
                    + " Firstname TEXT, MiddleName TEXT, Lastname TEXT, Address TEXT, user_info TEXT, user_iscurrent INTEGER,"
                    + " Status INTEGER, CitizenId TEXT, Mobile TEXT, Email TEXT, isSMS INTEGER, isNotification INTEGER,"
                    + " isEmail INTEGER, WarningDay INTEGER, WarningSound TEXT, LoginTypeName TEXT, VerifyQueueStatus TEXT)");
            // user_iscurrent is 1 so that getCurrentUser can find the row. The version number in
            // UserId, for example "U3", shows the row came from this iteration's file.
            old.execSQL("INSERT INTO User (UserId, HospitalNumber, Firstname, user_iscurrent, Status, isSMS, isNotification,"
                    + " isEmail, WarningDay) VALUES ('U" + version + "', 'HN1', 'Somchai', 1, 1, 1, 1, 0, 3)");
            old.execSQL("CREATE TABLE Advertisement (AdvertisementId TEXT, Subject TEXT)");
            old.execSQL("CREATE TABLE Appointment (AppointmentId TEXT, HospitalNumber TEXT, AppointmentDateTH TEXT)");
            old.execSQL("CREATE TABLE NotiLog (Id TEXT, Message TEXT)");
            old.execSQL("CREATE TABLE UserListObject (UserId TEXT, LastUpdate TEXT)");
            for (String legacy : new String[] {"Appt_Postpone", "Clinic", "News", "Setting"}) {
                old.execSQL("CREATE TABLE " + legacy + " (Id TEXT)");
            }
            if (version < 4) { // gone by version 4: Migration4To5 alone doesn't drop it
                old.execSQL("CREATE TABLE Appt_Postpone_Detail (Id TEXT)");
            }
            // Sets SQLite's user_version, which Room compares with 5 to choose a migration. Left
            // at 0, the version would match none of the registered start versions.
            old.setVersion(version);
            // Closed so that Room is the only one holding the file when it opens it.
            old.close();

            // Built as AppDatabase.getInstance builds "RamaDB", on this version's file.
            AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, name)
                    .addMigrations(AppDatabase.migration1To5, AppDatabase.migration2To5, AppDatabase.migration3To5, AppDatabase.migration4To5)
                    .allowMainThreadQueries().build();
            // The first DAO call makes Room open the file and run the matching migration.
            Patient user = db.userDao().getCurrentUser();
            assertEquals("U" + version, user.getUserId());
            assertEquals("Somchai", user.getFirstname());
            assertEquals(3, user.getWarningDay());
            assertEquals(5, db.getOpenHelper().getReadableDatabase().getVersion());
            // UserOld is checked as well, so the migration must not leave that table behind
            // either. A count of 0 means none of the six names exist.
            Cursor legacy = db.query("SELECT name FROM sqlite_master WHERE name IN ('Appt_Postpone', 'Appt_Postpone_Detail', 'Clinic', 'News', 'Setting', 'UserOld')", null);
            assertEquals(0, legacy.getCount());
            legacy.close();
            // Closing the cursor and the database before the next iteration leaves no open handle
            // behind.
            db.close();
        }
    }
}

/*
 * Holds the app's Room database as one lazily built instance. getInstance builds it once under a
 * lock from the application context, registering direct migrations to version 5 from versions 1,
 * 2, 3 and 4, and returns that same object on every later call. AppDatabase_Impl supplies the
 * abstract DAO accessors.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import th.or.quatevio.ad.ramaapp.room.dao.AdvertisementDao;
import th.or.quatevio.ad.ramaapp.room.dao.AppointmentDao;
import th.or.quatevio.ad.ramaapp.room.dao.NotiLogDao;
import th.or.quatevio.ad.ramaapp.room.dao.UserDao;
import th.or.quatevio.ad.ramaapp.room.dao.UserListObjectDao;

/**
 * Each accessor returns the DAO its name promises, e.g. userDao() returns UserDao.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract UserDao userDao();
    public abstract NotiLogDao notiLogDao();
    public abstract AppointmentDao appointmentDao();
    public abstract UserListObjectDao userListObjectDao();
    public abstract AdvertisementDao advertisementDao();

    private static AppDatabase instance;
    private static final Object lock = new Object();
    /**
     * Each migration jumps straight to version 5, so Room needs no chained steps, and a database
     * already at version 5 runs none of them.
     */
    public static final Migration migration4To5 = new Migration4To5(4, 5);
    public static final Migration migration1To5 = new Migration1To5(1, 5);
    public static final Migration migration2To5 = new RoomUserTableRebuildMigration(2, 5);
    public static final Migration migration3To5 = new RoomUserTableRebuildMigrationCopy(3, 5);
    // Lazily builds the singleton database with all migrations to version 5.
    public static AppDatabase getInstance(Context applicationContext) {
        synchronized (lock) {
            if (instance == null) {
                // Calling getApplicationContext keeps the singleton from holding on to an Activity
                // that a caller passed in.
                RoomDatabase.Builder builder = Room.databaseBuilder(applicationContext.getApplicationContext(), AppDatabase.class, "RamaDB");
                builder.addMigrations( migration1To5,migration2To5,migration3To5,migration4To5);
                // This lets DAO calls run on the main thread, though clearAllTables still refuses
                // to.
                builder.allowMainThreadQueries();
                instance = (AppDatabase) builder.build();
            }
            return instance;
        }
    }
}

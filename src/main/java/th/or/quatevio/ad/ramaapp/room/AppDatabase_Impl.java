/*
 * Concrete Room database behind AppDatabase. Each DAO accessor creates its implementation once,
 * using double-checked locking on this instance and a volatile field, so concurrent callers get
 * the same object. createOpenHelper wires a RoomOpenHelper with AppDatabaseOpenCallback for schema
 * version 5, and the invalidation tracker watches the five tables. callbacks and open expose
 * RoomDatabase state to that callback.
 */
package th.or.quatevio.ad.ramaapp.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.List;

import th.or.quatevio.ad.ramaapp.room.dao.AdvertisementDao;
import th.or.quatevio.ad.ramaapp.room.dao.AdvertisementDaoImpl;
import th.or.quatevio.ad.ramaapp.room.dao.AppointmentDao;
import th.or.quatevio.ad.ramaapp.room.dao.AppointmentDaoImpl;
import th.or.quatevio.ad.ramaapp.room.dao.NotiLogDao;
import th.or.quatevio.ad.ramaapp.room.dao.NotiLogDaoImpl;
import th.or.quatevio.ad.ramaapp.room.dao.UserDao;
import th.or.quatevio.ad.ramaapp.room.dao.UserDaoImpl;
import th.or.quatevio.ad.ramaapp.room.dao.UserListObjectDao;
import th.or.quatevio.ad.ramaapp.room.dao.UserListObjectDaoImpl;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile makes a DAO assigned inside the lock visible to threads that read it in the unlocked
   * first check.
   */
  private volatile UserDao userDao;

  private volatile AdvertisementDao advertisementDao;

  private volatile AppointmentDao appointmentDao;

  private volatile NotiLogDao notiLogDao;

  private volatile UserListObjectDao userListObjectDao;

  @Override
  public UserDao userDao() {
    // This is the lock-free path once the DAO exists. The second null check inside the lock stops
    // two threads from each creating one.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  public AdvertisementDao advertisementDao() {
    if (advertisementDao != null) {
      return advertisementDao;
    } else {
      synchronized(this) {
        if(advertisementDao == null) {
          advertisementDao = new AdvertisementDaoImpl(this);
        }
        return advertisementDao;
      }
    }
  }

  @Override
  public AppointmentDao appointmentDao() {
    if (appointmentDao != null) {
      return appointmentDao;
    } else {
      synchronized(this) {
        if(appointmentDao == null) {
          appointmentDao = new AppointmentDaoImpl(this);
        }
        return appointmentDao;
      }
    }
  }

  @Override
  public NotiLogDao notiLogDao() {
    if (notiLogDao != null) {
      return notiLogDao;
    } else {
      synchronized(this) {
        if(notiLogDao == null) {
          notiLogDao = new NotiLogDaoImpl(this);
        }
        return notiLogDao;
      }
    }
  }

  @Override
  public UserListObjectDao userListObjectDao() {
    if (userListObjectDao != null) {
      return userListObjectDao;
    } else {
      synchronized(this) {
        if(userListObjectDao == null) {
          userListObjectDao = new UserListObjectDaoImpl(this);
        }
        return userListObjectDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the real tables so that observers hear about writes made through the
    // DAOs.
    return new InvalidationTracker(this, "Advertisement","NotiLog","User","UserListObject","Appointment");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 here is the schema version that every migration in AppDatabase ends at.
    // RoomOpenHelper checks the two hash strings against what is stored in the database when it
    // opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new AppDatabaseOpenCallback(this, 5), "a5244b5c38d3b286d4b1c50d0e511988", "ca41fa75bad488b44de62959b75c9919");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    // The factory from the configuration creates the actual SQLite helper from the database name
    // and this callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
    return _helper;
  }

  /**
   * AppDatabaseOpenCallback is no subclass of RoomDatabase, so it reaches these protected members
   * through the two methods below.
   */
  List<Callback> callbacks() {
    return mCallbacks;
  }

  void open(SupportSQLiteDatabase db) {
    // The opened database is stored in RoomDatabase's field before invalidation tracking starts on
    // it.
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }

  @Override
  public void clearAllTables() {
    // Empties the same five tables that AppDatabaseOpenCallback creates, in one transaction.
    super.assertNotMainThread();
    // The main-thread check above applies even though AppDatabase sets allowMainThreadQueries.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // leaving all five tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Advertisement`");
      _db.execSQL("DELETE FROM `NotiLog`");
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `UserListObject`");
      _db.execSQL("DELETE FROM `Appointment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run even after a rollback. The checkpoint writes the write-ahead
      // log into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}

/*
 * Concrete Room database for the user table. Room calls createOpenHelper and
 * createInvalidationTracker while initialising. The open helper's delegate creates, drops and
 * validates the tblUser schema and stores an identity hash. clearAllTables empties the table, the
 * tracker observes tblUser, and userDao lazily builds one UserDao_Impl bound to this database.
 */
package com.calbezo.thebigoffapp.Activity.CACHE;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the unsynchronized first read in userDao sees a fully built DAO that another
   * thread published.
   */
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema version 1 and the identity hash passed at the end are what RoomOpenHelper writes
    // on create and compares against the stored hash on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tblUser` (`mUserID` TEXT NOT NULL, `UserName` TEXT, `UserLastName` TEXT, `UserGender` TEXT, `UserCountry` TEXT, `UserEmail` TEXT, `UserImage` TEXT, PRIMARY KEY(`mUserID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash is kept in fixed row 42 of room_master_table; INSERT OR REPLACE overwrites any
        // earlier value.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e83980fbe5ebe2051b403f059239a4d5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only tblUser is dropped; room_master_table stays, and createAllTables rewrites its row
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `tblUser`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is initialised before user callbacks
        // run, so those callbacks can already query and observe tblUser.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected tblUser shape: seven TEXT columns, mUserID not null and primary key
        // position 1, no foreign keys or indices. It then compares that with the table actually on
        // disk, and any difference throws with both descriptions.
        final HashMap<String, TableInfo.Column> _columnsTblUser = new HashMap<String, TableInfo.Column>(7);
        _columnsTblUser.put("mUserID", new TableInfo.Column("mUserID", "TEXT", true, 1));
        _columnsTblUser.put("UserName", new TableInfo.Column("UserName", "TEXT", false, 0));
        _columnsTblUser.put("UserLastName", new TableInfo.Column("UserLastName", "TEXT", false, 0));
        _columnsTblUser.put("UserGender", new TableInfo.Column("UserGender", "TEXT", false, 0));
        _columnsTblUser.put("UserCountry", new TableInfo.Column("UserCountry", "TEXT", false, 0));
        _columnsTblUser.put("UserEmail", new TableInfo.Column("UserEmail", "TEXT", false, 0));
        _columnsTblUser.put("UserImage", new TableInfo.Column("UserImage", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblUser = new TableInfo("tblUser", _columnsTblUser, _foreignKeysTblUser, _indicesTblUser);
        final TableInfo _existingTblUser = TableInfo.read(_db, "tblUser");
        if (! _infoTblUser.equals(_existingTblUser)) {
          throw new IllegalStateException("Migration didn't properly handle tblUser(com.calbezo.thebigoffapp.Activity.CACHE.UserModel).\n"
                  + " Expected:\n" + _infoTblUser + "\n"
                  + " Found:\n" + _existingTblUser);
        }
      }
    }, "e83980fbe5ebe2051b403f059239a4d5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory, so the file name and this open callback are
    // taken from the Room configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, since the
    // delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tblUser`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletes into the main file.
      // VACUUM then shrinks it, but only when no outer transaction is open, because SQLite cannot
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tblUser is registered, so observers are notified only of writes to that table.
    return new InvalidationTracker(this, "tblUser");
  }

  @Override
  public UserDao userDao() {
    // Once the DAO exists, the fast path skips locking; the re-check inside the lock stops two
    // threads from building two DAOs.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}

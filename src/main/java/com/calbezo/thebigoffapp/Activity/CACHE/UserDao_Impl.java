/*
 * Implements UserDao on top of one RoomDatabase. The constructor builds three statement adapters
 * whose bind methods copy UserModel fields into SQL parameters. Each write method wraps its
 * adapter call in a transaction that commits only when the call returns normally. getCurrentUser
 * runs a plain SELECT, maps the first row back into a UserModel, and closes the cursor and
 * releases the pooled query in every case.
 */
package com.calbezo.thebigoffapp.Activity.CACHE;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  /**
   * Each adapter pairs one SQL statement with a bind method that fills its parameters from a
   * UserModel.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserModel;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserModel = new EntityInsertionAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means inserting a row whose mUserID already exists breaks the primary key and
        // throws, leaving the table unchanged. Existing users must go through updateUser instead.
        return "INSERT OR ABORT INTO `tblUser`(`mUserID`,`UserName`,`UserLastName`,`UserGender`,`UserCountry`,`UserEmail`,`UserImage`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        // Parameter indices are 1-based and follow the column order of the SQL above. A null field
        // is bound as NULL, so every placeholder is filled; a null mUserID then fails the NOT NULL
        // primary key.
        if (value.mUserID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mUserID);
        }
        if (value.UserName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.UserName);
        }
        if (value.UserLastName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.UserLastName);
        }
        if (value.UserGender == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.UserGender);
        }
        if (value.UserCountry == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.UserCountry);
        }
        if (value.UserEmail == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.UserEmail);
        }
        if (value.UserImage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.UserImage);
        }
      }
    };
    this.__deletionAdapterOfUserModel = new EntityDeletionOrUpdateAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so a UserModel with just mUserID set is enough to delete its row;
        // an unknown key deletes nothing and raises no error.
        return "DELETE FROM `tblUser` WHERE `mUserID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        if (value.mUserID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mUserID);
        }
      }
    };
    this.__updateAdapterOfUserModel = new EntityDeletionOrUpdateAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice from the same field: parameter 1 sets mUserID, and parameter 8
        // picks the row in WHERE. The key therefore never changes through this update. If no row
        // has that key, nothing is written and no error is raised.
        return "UPDATE OR ABORT `tblUser` SET `mUserID` = ?,`UserName` = ?,`UserLastName` = ?,`UserGender` = ?,`UserCountry` = ?,`UserEmail` = ?,`UserImage` = ? WHERE `mUserID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        if (value.mUserID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mUserID);
        }
        if (value.UserName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.UserName);
        }
        if (value.UserLastName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.UserLastName);
        }
        if (value.UserGender == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.UserGender);
        }
        if (value.UserCountry == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.UserCountry);
        }
        if (value.UserEmail == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.UserEmail);
        }
        if (value.UserImage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.UserImage);
        }
        if (value.mUserID == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mUserID);
        }
      }
    };
  }

  @Override
  public void insertUser(UserModel usermodel) {
    // setTransactionSuccessful is reached only if the adapter did not throw. endTransaction in
    // finally then commits, or rolls back on an exception, which still propagates to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserModel.insert(usermodel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCurrentUSer(UserModel usermodel) {
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE; the affected-row count it returns is not used
      // here.
      __deletionAdapterOfUserModel.handle(usermodel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(UserModel usermodel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserModel.handle(usermodel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserModel getCurrentUser() {
    final String _sql = "SELECT * FROM tblUser";
    // Takes a query with zero bind arguments from a shared pool; it must be released after use,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws instead of reading the wrong data.
      final int _cursorIndexOfMUserID = _cursor.getColumnIndexOrThrow("mUserID");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("UserName");
      final int _cursorIndexOfUserLastName = _cursor.getColumnIndexOrThrow("UserLastName");
      final int _cursorIndexOfUserGender = _cursor.getColumnIndexOrThrow("UserGender");
      final int _cursorIndexOfUserCountry = _cursor.getColumnIndexOrThrow("UserCountry");
      final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("UserEmail");
      final int _cursorIndexOfUserImage = _cursor.getColumnIndexOrThrow("UserImage");
      final UserModel _result;
      // Only the first row is mapped. An empty table yields null, so callers must handle the case
      // of no stored user.
      if(_cursor.moveToFirst()) {
        _result = new UserModel();
        _result.mUserID = _cursor.getString(_cursorIndexOfMUserID);
        _result.UserName = _cursor.getString(_cursorIndexOfUserName);
        _result.UserLastName = _cursor.getString(_cursorIndexOfUserLastName);
        _result.UserGender = _cursor.getString(_cursorIndexOfUserGender);
        _result.UserCountry = _cursor.getString(_cursorIndexOfUserCountry);
        _result.UserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        _result.UserImage = _cursor.getString(_cursorIndexOfUserImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}

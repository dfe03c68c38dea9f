package com.calbezo.thebigoffapp.Activity.CACHE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

@Dao
public interface UserDao {

    @Insert
    void insertUser(UserModel usermodel);

    @Delete
    void deleteCurrentUSer(UserModel usermodel);

    @Update
    void updateUser(UserModel usermodel);

    /**
     * Maps only the first row, or returns null when tblUser is empty. Any further rows are
     * ignored.
     */
    @Query("SELECT * FROM tblUser")
    UserModel getCurrentUser();
}

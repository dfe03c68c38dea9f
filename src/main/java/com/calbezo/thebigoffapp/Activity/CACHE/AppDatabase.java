/*
 * Declares the Room database holding the single user table and hands out one shared instance. The
 * instance is created lazily with double-checked locking on a private lock object, so every caller
 * gets the same database and its user DAO.
 */
package com.calbezo.thebigoffapp.Activity.CACHE;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.util.Log;

@Database(entities = {UserModel.class}, version = 1 , exportSchema = false)
public abstract class AppDatabase  extends RoomDatabase{
    private static final String LOG_TAG = AppDatabase.class.getSimpleName();
    private static final Object LOCK = new Object();
    private static final String DATABASE_NAME = "AppDatabase";
    private static volatile AppDatabase mInstance;

    public static AppDatabase getInstance(Context mContext) {

        if (mInstance == null) {

            synchronized (LOCK) {

                if (mInstance == null) {

                Log.d(LOG_TAG, "Creating new database instance ");

                // Built from the application context, so the shared instance never holds on to the
                // possibly short-lived context passed in.
                mInstance = Room.databaseBuilder(mContext.getApplicationContext(), AppDatabase.class, AppDatabase.DATABASE_NAME).build();

                }

            }

        }

        return mInstance;

    }

    public abstract UserDao userDao();

}

package com.calbezo.thebigoffapp.Activity.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;

/**
 * The device's copy of the signed-in user's profile: one row of RegisterModel's fields.
 *
 * Not built on the Room classes in CACHE/: their UserModel has no DateOfBirth and no Provider,
 * which the profile screens read, and Room refuses queries on the main thread, where the screens
 * call getUserInfo().
 */
public class SQLiteManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "UserCache.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USER = "User";

    public SQLiteManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER + " (ID TEXT, FirstName TEXT, LastName TEXT, DateOfBirth TEXT, "
                + "Gender TEXT, Country TEXT, Email TEXT, Image TEXT, Provider TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces whatever user was stored with this one.
     */
    public void writeUser(RegisterModel user) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_USER, null, null);
            db.insert(TABLE_USER, null, values(user));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * Overwrites the stored user's fields; stores the user when none is stored yet.
     */
    public void updateUser(RegisterModel user) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            if (db.update(TABLE_USER, values(user), null, null) == 0) {
                db.insert(TABLE_USER, null, values(user));
            }
        } finally {
            close();
        }
    }

    /**
     * The stored user, or null when none is stored. Missing values read as "".
     */
    public RegisterModel getUserInfo() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, new String[]{"ID", "FirstName", "LastName", "DateOfBirth", "Gender",
                "Country", "Email", "Image", "Provider"}, null, null, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new RegisterModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), 0);
        } finally {
            cursor.close();
            close();
        }
    }

    // A value the server left out is stored as "", so readers never meet null.
    private static ContentValues values(RegisterModel user) {
        ContentValues values = new ContentValues();
        values.put("ID", orEmpty(user.getId()));
        values.put("FirstName", orEmpty(user.getFirstName()));
        values.put("LastName", orEmpty(user.getLastName()));
        values.put("DateOfBirth", orEmpty(user.getDateOfBirth()));
        values.put("Gender", orEmpty(user.getGender()));
        values.put("Country", orEmpty(user.getCountry()));
        values.put("Email", orEmpty(user.getEmail()));
        values.put("Image", orEmpty(user.getImage()));
        values.put("Provider", orEmpty(user.getProvider()));
        return values;
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}

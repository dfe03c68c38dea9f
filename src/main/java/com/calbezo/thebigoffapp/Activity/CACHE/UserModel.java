/*
 * One user's profile, stored as the Room entity of tblUser. Each public String field maps to a
 * TEXT column of the same name, and mUserID is a non-null primary key the caller supplies, never
 * generated.
 */
package com.calbezo.thebigoffapp.Activity.CACHE;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "tblUser")
public class UserModel  {

    @PrimaryKey(autoGenerate = false)
    @NonNull
    public String mUserID;
    public String UserName;
    public String UserLastName;
    public String UserGender;
    public String UserCountry;
    public String UserEmail;
    public String UserImage;


    public UserModel(String mUserID,String UserName, String UserLastName, String UserGender, String UserCountry,
                     String UserEmail,String UserImage)
    {
        this.mUserID = mUserID;
        this.UserName = UserName;
        this.UserLastName = UserLastName;
        this.UserGender = UserGender;
        this.UserCountry = UserCountry;
        this.UserEmail = UserEmail;
        this.UserImage = UserImage;
    }

    /**
     * The empty constructor is used when reading rows back; the DAO then assigns the fields
     * directly.
     */
    public UserModel() {

    }
}

/*
 * Holds the three SubCategories values that Gson fills from the JSON keys "Primary", "Secondary"
 * and "Tretiary", and lets Android carry them between components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the three values in the same order, and CREATOR is the
 * only route that calls that constructor.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Categories implements Parcelable
{

    @SerializedName("Primary")
    @Expose
    private SubCategories Primary;
    @SerializedName("Secondary")
    @Expose
    private SubCategories Secondary;
    @SerializedName("Tretiary")
    @Expose
    private SubCategories Tretiary;

    /**
     * Reads Primary, Secondary and then Tretiary, mirroring writeToParcel; swapping either side
     * would put each value into the wrong field. A null written by writeParcelable comes back as
     * null here.
     */
    Categories(Parcel in) {
        Primary = in.readParcelable(SubCategories.class.getClassLoader());
        Secondary = in.readParcelable(SubCategories.class.getClassLoader());
        Tretiary = in.readParcelable(SubCategories.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel; without it unparceling fails.
     */
    public static final Creator<Categories> CREATOR = new Creator<Categories>() {
        @Override
        public Categories createFromParcel(Parcel in) {
            return new Categories(in);
        }

        @Override
        public Categories[] newArray(int size) {
            return new Categories[size];
        }
    };

    public SubCategories getPrimary() {
        return Primary;
    }

    public void setPrimary(SubCategories primary) {
        Primary = primary;
    }

    public SubCategories getSecondary() {
        return Secondary;
    }

    public void setSecondary(SubCategories secondary) {
        Secondary = secondary;
    }

    public SubCategories getTretiary() {
        return Tretiary;
    }

    public void setTretiary(SubCategories tretiary) {
        Tretiary = tretiary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is what the Parcel constructor expects to read.
        dest.writeParcelable(Primary, flags);
        dest.writeParcelable(Secondary, flags);
        dest.writeParcelable(Tretiary, flags);
    }
}

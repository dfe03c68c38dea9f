/*
 * Holds a subcategory's name and slug, filled by Gson from "Name" and "Slug", and parcelable so it
 * can pass between Android components. writeToParcel and the Parcel constructor both use the order
 * name then slug; changing one requires changing the other.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategories implements Parcelable {

    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Slug")
    private String Slug;

    /**
     * Package-private, so only CREATOR and classes in this package can rebuild one from a Parcel.
     */
    SubCategories(Parcel in) {
        Name = in.readString();
        Slug = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Name);
        parcel.writeString(Slug);
    }

    public static final Creator<SubCategories> CREATOR = new Creator<SubCategories>() {
        @Override
        public SubCategories createFromParcel(Parcel in) {
            return new SubCategories(in);
        }

        @Override
        public SubCategories[] newArray(int size) {
            return new SubCategories[size];
        }
    };

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSlug() {
        return Slug;
    }

    public void setSlug(String slug) {
        Slug = slug;
    }


    @Override
    public int describeContents() {
        return 0;
    }

}

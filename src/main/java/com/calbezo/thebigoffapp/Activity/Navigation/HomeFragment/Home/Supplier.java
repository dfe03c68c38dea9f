/*
 * Holds a supplier's ID, name and map coordinates as Gson reads them from JSON, and is parcelable
 * so it can travel inside ProductHome's parcel. The Parcel constructor reads ID, name, longitude,
 * latitude in the same order writeToParcel writes them, so a change in one must be copied to the
 * other.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Get the information about supplier
 */
public class Supplier implements Parcelable {
    @Expose
    @SerializedName("SupplierID")
    private int SupplierID;
    /**
     * The JSON key is spelled "SuplierName" with one p. Gson matches keys exactly, so correcting
     * the spelling here alone would stop the name from being read.
     */
    @Expose
    @SerializedName("SuplierName")
    private String SuplierName;
    @Expose
    @SerializedName("Longitude")
    private double Longitude;
    /**
     * In the parcel, longitude is written before latitude; any code that reads or writes these
     * values must keep that order.
     */
    @Expose
    @SerializedName("Latitude")
    private double Latitude;

    /**
     * Lets code create an empty supplier and fill it through setters; the fields start at 0, null,
     * 0.0 and 0.0.
     */
    public Supplier() {

    }

    protected Supplier(Parcel in) {
        SupplierID = in.readInt();
        SuplierName = in.readString();
        Longitude = in.readDouble();
        Latitude = in.readDouble();
    }

    public static final Creator<Supplier> CREATOR = new Creator<Supplier>() {
        @Override
        public Supplier createFromParcel(Parcel in) {
            return new Supplier(in);
        }

        @Override
        public Supplier[] newArray(int size) {
            return new Supplier[size];
        }
    };

    public int getSupplierID() {
        return SupplierID;
    }

    public String getSuplierName() {
        return SuplierName;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public void setSuplierName(String suplierName) {
        SuplierName = suplierName;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(SupplierID);
        dest.writeString(SuplierName);
        dest.writeDouble(Longitude);
        dest.writeDouble(Latitude);
    }

    /**
     * Prints every field, with the name in single quotes, for logging and debugging.
     */
    @Override
    public String toString() {
        return "Supplier{" +
                "SupplierID=" + SupplierID +
                ", SuplierName='" + SuplierName + '\'' +
                ", Longitude=" + Longitude +
                ", Latitude=" + Latitude +
                '}';
    }
}

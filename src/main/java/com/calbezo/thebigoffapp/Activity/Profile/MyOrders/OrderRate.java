/*
 * Holds three integer ratings for product, supplier and post office, which Gson fills from the
 * JSON keys named in the annotations. It can be passed between components as a Parcelable.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderRate implements Parcelable{
    @SerializedName("RateForProduct")
    @Expose
    private int RateForProduct;
    @SerializedName("RateForSupplier")
    @Expose
    private int RateForSupplier;
    @SerializedName("RateForPostOffice")
    @Expose
    private int RateForPostOffice;


    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other would mix up the ratings.
     */
    protected OrderRate(Parcel in) {
        RateForProduct = in.readInt();
        RateForSupplier = in.readInt();
        RateForPostOffice = in.readInt();
    }


    public int getRateForProduct() {
        return RateForProduct;
    }

    public void setRateForProduct(int rateForProduct) {
        RateForProduct = rateForProduct;
    }

    public int getRateForSupplier() {
        return RateForSupplier;
    }

    public void setRateForSupplier(int rateForSupplier) {
        RateForSupplier = rateForSupplier;
    }

    public int getRateForPostOffice() {
        return RateForPostOffice;
    }

    public void setRateForPostOffice(int rateForPostOffice) {
        RateForPostOffice = rateForPostOffice;
    }

    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<OrderRate> CREATOR = new Creator<OrderRate>() {
        @Override
        public OrderRate createFromParcel(Parcel in) {
            return new OrderRate(in);
        }

        @Override
        public OrderRate[] newArray(int size) {
            return new OrderRate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order product, supplier, then post office must match the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(RateForProduct);
        parcel.writeInt(RateForSupplier);
        parcel.writeInt(RateForPostOffice);
    }
}

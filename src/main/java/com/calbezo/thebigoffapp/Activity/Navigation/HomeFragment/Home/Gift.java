/*
 * Holds one gift item's SKU, id, title, picture, picture description, color, size, stock count and
 * price, filled by Gson from JSON and passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel handle the nine values in one fixed order. The only
 * constructor takes a Parcel and is protected, so code outside the package and its subclasses gets
 * instances through CREATOR or through JSON parsing.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gift implements Parcelable
{

    @SerializedName("SKU")
    @Expose
    private String SKU;
    @SerializedName("ProductGiftsID")
    @Expose
    private int ProductGiftsID;
    @SerializedName("ProductGiftsTitle")
    @Expose
    private String ProductGiftsTitle;
    /**
     * The JSON key "PictureGifts" differs from the field and accessor names, so the server's name
     * must be searched for by this key, not by the getter name.
     */
    @SerializedName("PictureGifts")
    @Expose
    private String PictureGiftImage;
    @SerializedName("PictureGiftDescription")
    @Expose
    private String PictureGiftDescription;
    @SerializedName("Color")
    @Expose
    private String Color;
    @SerializedName("Size")
    @Expose
    private String Size;
    @SerializedName("Stock")
    @Expose
    private int Stock;
    /**
     * The price travels through the Parcel as a double, using writeDouble and readDouble.
     */
    @SerializedName("RealPrice")
    @Expose
    private double RealPrice;

    /**
     * Reads in the order SKU, gift id, title, picture, description, color, size, stock, price,
     * matching writeToParcel. For example, if the color and size reads were swapped, a gift with
     * color "Red" and size "M" would come back with color "M" and size "Red".
     */
    protected Gift(Parcel in) {
        SKU = in.readString();
        ProductGiftsID = in.readInt();
        ProductGiftsTitle = in.readString();
        PictureGiftImage = in.readString();
        PictureGiftDescription = in.readString();
        Color = in.readString();
        Size = in.readString();
        Stock = in.readInt();
        RealPrice = in.readDouble();
    }

    /**
     * The two ints and the double sit at fixed positions among the strings; moving one here
     * without moving it in the constructor misreads every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SKU);
        dest.writeInt(ProductGiftsID);
        dest.writeString(ProductGiftsTitle);
        dest.writeString(PictureGiftImage);
        dest.writeString(PictureGiftDescription);
        dest.writeString(Color);
        dest.writeString(Size);
        dest.writeInt(Stock);
        dest.writeDouble(RealPrice);
    }

    /**
     * Android finds this public static CREATOR field by name and uses it to call the protected
     * Parcel constructor.
     */
    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public int getProductGiftsID() {
        return ProductGiftsID;
    }

    public void setProductGiftsID(int productGiftsID) {
        ProductGiftsID = productGiftsID;
    }

    public String getProductGiftsTitle() {
        return ProductGiftsTitle;
    }

    public void setProductGiftsTitle(String productGiftsTitle) {
        ProductGiftsTitle = productGiftsTitle;
    }

    public String getPictureGiftImage() {
        return PictureGiftImage;
    }

    public void setPictureGiftImage(String pictureGiftImage) {
        PictureGiftImage = pictureGiftImage;
    }

    public String getPictureGiftDescription() {
        return PictureGiftDescription;
    }

    public void setPictureGiftDescription(String pictureGiftDescription) {
        PictureGiftDescription = pictureGiftDescription;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double realPrice) {
        RealPrice = realPrice;
    }

    /**
     * Returns 0 because the object holds no file descriptors or other special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}

/*
 * Carries the details of one product variant: SKU, colour, size, stock, prices, rating, warranty,
 * promo-code flag and gift. Gson annotations map each field to a JSON key, and the class is passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and CREATOR relies on that order to rebuild the object.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetails implements Parcelable {

    /**
     * SerializedName gives the JSON key for each field; Expose only takes effect when Gson is
     * built to exclude fields that lack it.
     */
    @SerializedName("ProductDetailID")
    @Expose
    private int ProductDetailID;
    @SerializedName("SKU")
    @Expose
    private String SKU;
    @SerializedName("Color")
    @Expose
    private String Color;
    @SerializedName("ColorName")
    @Expose
    private String ColorName;
    @SerializedName("ImageColor")
    @Expose
    private String ImageColor;
    @SerializedName("ImageColorThumbnail")
    @Expose
    private String ImageColorThumbnail;
    @SerializedName("Size")
    @Expose
    private String Size;
    @SerializedName("Stock")
    @Expose
    private int Stock;
    @SerializedName("RealPrice")
    @Expose
    private double RealPrice;
    /**
     * The field name is lower-case, but the annotation still binds it to the "Taxes" key.
     */
    @SerializedName("Taxes")
    @Expose
    private double taxes;
    @SerializedName("Percentage")
    @Expose
    private double Percentage;
    @SerializedName("PriceWithDiscount")
    @Expose
    private double PriceWithDiscount;
    @SerializedName("Rating")
    @Expose
    private int Rating;
    @SerializedName("ExtraPoints")
    @Expose
    private int ExtraPoints;
    @SerializedName("Warranty")
    @Expose
    private int Warranty;
    @SerializedName("WarrantyDescription")
    @Expose
    private String WarrantyDescription;
    @SerializedName("HasPromotionalCode")
    @Expose
    private boolean hasPromotionalCode;
    /**
     * Gift must itself be Parcelable, since it is written with writeParcelable and read back with
     * Gift's class loader.
     */
    @SerializedName("Gift")
    @Expose
    private Gift Gift;


    public int getProductDetailID() {
        return ProductDetailID;
    }

    public void setProductDetailID(int productDetailID) {
        this.ProductDetailID = productDetailID;
    }

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String productSKU) {
        this.SKU = productSKU;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        this.Color = color;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        this.Size = size;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int stock) {
        this.Stock = stock;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double realPrice) {
        RealPrice = realPrice;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(double percentage) {
        Percentage = percentage;
    }

    public double getPriceWithDiscount() {
        return PriceWithDiscount;
    }

    public void setPriceWithDiscount(double priceWithDiscount) {
        PriceWithDiscount = priceWithDiscount;
    }

    public int getExtraPoints() {
        return ExtraPoints;
    }

    public void setExtraPoints(int extraPoints) {
        this.ExtraPoints = extraPoints;
    }

    public int getRating() {
        return Rating;
    }

    public void setRating(int rating) {
        this.Rating = rating;
    }

    public int getWarranty() {
        return Warranty;
    }

    public void setWarranty(int warranty) {
        this.Warranty = warranty;
    }

    public String getWarrantyDescription() {
        return WarrantyDescription;
    }

    public Gift getGift() {
        return Gift;
    }

    public void setGift(Gift gift) {
        Gift = gift;
    }

    public void setWarrantyDescription(String warrantyDescription) {
        this.WarrantyDescription = warrantyDescription;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        this.ColorName = colorName;
    }

    public String getImageColor() {
        return ImageColor;
    }

    public void setImageColor(String imageColor) {
        this.ImageColor = imageColor;
    }

    public String getImageColorThumbnail() {
        return ImageColorThumbnail;
    }

    public void setImageColorThumbnail(String imageColorThumbnail) {
        this.ImageColorThumbnail = imageColorThumbnail;
    }

    public void setHasPromotionalCode(boolean hasPromotionalCode) {
    }

    public boolean isHasPromotionalCode() {
        return hasPromotionalCode;
    }


    /**
     * Gson uses a no-argument constructor when one exists.
     */
    public ProductDetails() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later value.
     */
    protected ProductDetails(Parcel in) {
        ProductDetailID = in.readInt();
        SKU = in.readString();
        Color = in.readString();
        ColorName = in.readString();
        ImageColor = in.readString();
        ImageColorThumbnail = in.readString();
        Size = in.readString();
        Stock = in.readInt();
        RealPrice = in.readDouble();
        taxes = in.readDouble();
        Percentage = in.readDouble();
        PriceWithDiscount = in.readDouble();
        Rating = in.readInt();
        ExtraPoints = in.readInt();
        Warranty = in.readInt();
        WarrantyDescription = in.readString();
        // The flag travels as one byte, and any non-zero value reads back as true.
        hasPromotionalCode = in.readByte() != 0;
        // Gift's own class loader is passed so the parcel can find its CREATOR.
        Gift = in.readParcelable(Gift.class.getClassLoader());
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel and to make typed
     * arrays.
     */
    public static final Creator<ProductDetails> CREATOR = new Creator<ProductDetails>() {
        @Override
        public ProductDetails createFromParcel(Parcel in) {
            return new ProductDetails(in);
        }

        @Override
        public ProductDetails[] newArray(int size) {
            return new ProductDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here fixes the read order in the Parcel constructor: ints, strings and
        // doubles as laid out, then the flag as a byte and the gift last.
        parcel.writeInt(ProductDetailID);
        parcel.writeString(SKU);
        parcel.writeString(Color);
        parcel.writeString(ColorName);
        parcel.writeString(ImageColor);
        parcel.writeString(ImageColorThumbnail);
        parcel.writeString(Size);
        parcel.writeInt(Stock);
        parcel.writeDouble(RealPrice);
        parcel.writeDouble(taxes);
        parcel.writeDouble(Percentage);
        parcel.writeDouble(PriceWithDiscount);
        parcel.writeInt(Rating);
        parcel.writeInt(ExtraPoints);
        parcel.writeInt(Warranty);
        parcel.writeString(WarrantyDescription);
        parcel.writeByte((byte) (hasPromotionalCode ? 1 : 0));
        // The flags argument is passed on to the gift's own writeToParcel.
        parcel.writeParcelable(Gift, i);
    }
}

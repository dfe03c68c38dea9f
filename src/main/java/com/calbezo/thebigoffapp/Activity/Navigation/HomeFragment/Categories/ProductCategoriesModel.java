/*
 * Describes one product from the server, with prices, points, images, a share link, a gift flag
 * and its supplier, and can be passed between Android components as a Parcelable. Gson fills the
 * fields from the JSON keys named in @SerializedName. writeToParcel and the Parcel constructor are
 * a pair: the constructor must read values in exactly the order writeToParcel wrote them, which is
 * not the order the fields are declared in. CREATOR is what Android calls to rebuild single
 * instances and arrays from a Parcel.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.Supplier;

public class ProductCategoriesModel implements Parcelable{

    @SerializedName("ProductID")
    @Expose
    private int ProductID;
    @SerializedName("ProductName")
    @Expose
    private String ProductName;
    @SerializedName("RealPrice")
    @Expose
    private double RealPrice;
    @SerializedName("ExtraPoints")
    @Expose
    private int ExtraPoints;
    @SerializedName("Image")
    @Expose
    private String Image;
    @SerializedName("ShareLink")
    @Expose
    private String ShareLink;
    @SerializedName("IsGift")
    @Expose
    private boolean IsGift;
    @SerializedName("Percentage")
    @Expose
    private double Percentage;
    @SerializedName("PriceWithDiscount")
    @Expose
    private double PriceWithDiscount;
    @SerializedName("Photo")
    @Expose
    private String Photo;
    @SerializedName("Supplier")
    @Expose
    private Supplier Supplier;

    /**
     * The read order is ID, name, supplier, image, share link, gift byte, points, then the three
     * doubles and the photo. A new field must go at the same place in both methods, or every later
     * value is read from the wrong offset.
     */
    protected ProductCategoriesModel(Parcel in) {
        ProductID = in.readInt();
        ProductName = in.readString();
        // The Supplier class loader lets the nested Parcelable be found while unparcelling; a
        // supplier written as null reads back as null.
        Supplier = in.readParcelable(Supplier.class.getClassLoader());
        Image = in.readString();
        ShareLink = in.readString();
        // A boolean travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        IsGift = in.readByte() != 0;
        ExtraPoints = in.readInt();
        RealPrice = in.readDouble();
        Percentage = in.readDouble();
        PriceWithDiscount = in.readDouble();
        Photo = in.readString();
    }

    public static final Creator<ProductCategoriesModel> CREATOR = new Creator<ProductCategoriesModel>() {
        @Override
        public ProductCategoriesModel createFromParcel(Parcel in) {
            return new ProductCategoriesModel(in);
        }

        @Override
        public ProductCategoriesModel[] newArray(int size) {
            return new ProductCategoriesModel[size];
        }
    };

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public Supplier getSupplier() {
        return Supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.Supplier = supplier;
    }

    public int getExtraPoints() {
        return ExtraPoints;
    }

    public void setExtraPoints(int ExtraPoints) {
        this.ExtraPoints = ExtraPoints;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public void setShareLink(String ShareLink) {
        this.ShareLink = ShareLink;
    }

    public boolean isGift() {
        return IsGift;
    }

    public void setGift(boolean gift) {
        IsGift = gift;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public void setRealPrice(double RealPrice) {
        this.RealPrice = RealPrice;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(double Percentage) {
        this.Percentage = Percentage;
    }

    public double getPriceWithDiscount() {
        return PriceWithDiscount;
    }

    public void setPriceWithDiscount(double PriceWithDiscount) {
        this.PriceWithDiscount = PriceWithDiscount;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ProductID);
        dest.writeString(ProductName);
        dest.writeParcelable(Supplier, flags);
        dest.writeString(Image);
        dest.writeString(ShareLink);
        dest.writeByte((byte) (IsGift ? 1 : 0));
        dest.writeInt(ExtraPoints);
        dest.writeDouble(RealPrice);
        dest.writeDouble(Percentage);
        dest.writeDouble(PriceWithDiscount);
        dest.writeString(Photo);
    }
}

/*
 * Holds one product as Gson reads it from the JSON keys named in each @SerializedName, and carries
 * it between Android components as a Parcelable. Supplier and Categories go into the parcel
 * through their own writeToParcel and CREATOR, and detail rows go in through
 * ProductDetails.CREATOR. Before anything is written, writeToParcel calls checkForDuplicateData.
 * That call changes this object's own detail list so that only the first detail keeps its warranty
 * description. ProductHomeBasics is a lighter shape with prices and one image, used for list
 * items; it is not parcelable.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductHome implements Parcelable {
    @Expose
    @SerializedName("ProductID")
    private int ProductID;
    @Expose
    @SerializedName("ProductName")
    private String ProductName;
    @Expose
    @SerializedName("ProductDescription")
    private String ProductDescription;
    @Expose
    @SerializedName("Slug")
    private String Slug;
    @Expose
    @SerializedName("Like")
    private boolean Like;
    @Expose
    @SerializedName("Supplier")
    private Supplier Supplier;
    @Expose
    @SerializedName("Categories")
    private Categories Categories;
    @Expose
    @SerializedName("Images")
    private ArrayList<String> Images;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it and setProductDetails
     * accepts anything, null included, which is why checkForDuplicateData checks for null before
     * use.
     */
    @Expose
    @SerializedName("ProductDetails")
    private ArrayList<ProductDetails> productDetails = new ArrayList<>();
    @Expose
    @SerializedName("IsGift")
    private boolean IsGift;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: ID, name, slug,
     * description, like, supplier, categories, images, details, gift. Slug comes before
     * description here, unlike the declaration order. Any field added or moved must change in both
     * methods, or every later read gets the wrong bytes.
     */
    protected ProductHome(Parcel in) {
        ProductID = in.readInt();
        ProductName = in.readString();
        Slug = in.readString();
        ProductDescription = in.readString();
        // Booleans travel as one byte, 1 or 0; any nonzero byte reads back as true.
        Like = in.readByte() != 0;
        // Each nested object is rebuilt with its own class loader; a null written by
        // writeParcelable comes back as null.
        Supplier = in.readParcelable(Supplier.class.getClassLoader());
        Categories = in.readParcelable(Categories.class.getClassLoader());
        Images = in.createStringArrayList();
        productDetails = in.createTypedArrayList(ProductDetails.CREATOR);
        IsGift = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild a ProductHome from a Parcel, for example when
     * SearchProductsActivity passes one as the "Item" Intent extra.
     */
    public static final Creator<ProductHome> CREATOR = new Creator<ProductHome>() {
        @Override
        public ProductHome createFromParcel(Parcel in) {
            return new ProductHome(in);
        }

        @Override
        public ProductHome[] newArray(int size) {
            return new ProductHome[size];
        }
    };

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public String getSlug() {
        return Slug;
    }

    public void setSlug(String slug) {
        Slug = slug;
    }

    public boolean isLike() {
        return Like;
    }

    public void setLike(boolean like) {
        Like = like;
    }

    public Supplier getSupplier() {
        return Supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier = supplier;
    }

    public ArrayList<String> getImages() {
        return Images;
    }

    public void setImages(ArrayList<String> images) {
        Images = images;
    }

    public ArrayList<ProductDetails> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ArrayList<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }

    public boolean isGift() {
        return IsGift;
    }

    public void setGift(boolean gift) {
        IsGift = gift;
    }

    public Categories getCategories() {
        return Categories;
    }

    public void setCategories(Categories categories) {
        Categories = categories;
    }

    /*
     * We don't need the warranty description on every item so we keep it
     * only on the first one.
     * */
    public void checkForDuplicateData() {
        // A null or empty list is left untouched. Example: details A and B both have "1 year"; "1
        // year" is saved, the loop clears A and B, then A gets "1 year" back, so A keeps it and B
        // ends as null. The value must be saved first because the loop also clears the first
        // entry.
        if (productDetails != null && !productDetails.isEmpty()) {
            String warrantyDescription = productDetails.get(0).getWarrantyDescription();
            for (ProductDetails details : productDetails) {
                details.setWarrantyDescription(null);
            }
            productDetails.get(0).setWarrantyDescription(warrantyDescription);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Runs on every parcel write, so sending this product through an Intent also strips the
        // warranty text from the later details of this in-memory instance. Calling it twice gives
        // the same result.
        checkForDuplicateData();
        dest.writeInt(ProductID);
        dest.writeString(ProductName);
        dest.writeString(Slug);
        dest.writeString(ProductDescription);
        dest.writeByte((byte) (Like ? 1 : 0));
        dest.writeParcelable(Supplier, flags);
        dest.writeParcelable(Categories, flags);
        dest.writeStringList(Images);
        // Writes the detail rows with ProductDetails' own writeToParcel, matching
        // createTypedArrayList with ProductDetails.CREATOR in the constructor.
        dest.writeTypedList(productDetails);
        dest.writeByte((byte) (IsGift ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are in the parcel, so no special content flags are reported.
        return 0;
    }

    /**
     * Summary of a product for grid cells. The only constructor sets six values, so ExtraPoints,
     * Photo and HasPromotionalCode stay 0, null and false unless a setter or Gson fills them.
     */
    public static class ProductHomeBasics {
        @Expose
        @SerializedName("ProductID")
        private int ProductID;
        @Expose
        @SerializedName("ProductName")
        private String ProductName;
        /**
         * RealPrice, Percentage and PriceWithDiscount are stored as separate values from the
         * server; nothing here derives one from the others.
         */
        @Expose
        @SerializedName("RealPrice")
        private double RealPrice;
        @Expose
        @SerializedName("Percentage")
        private double Percentage;
        @Expose
        @SerializedName("PriceWithDiscount")
        private double PriceWithDiscount;
        @Expose
        @SerializedName("ExtraPoints")
        private int ExtraPoints;
        @Expose
        @SerializedName("Image")
        private String Image;
        @Expose
        @SerializedName("Photo")
        private String Photo;
        @Expose
        @SerializedName("HasPromotionalCode")
        private boolean HasPromotionalCode;

        public ProductHomeBasics(int productID, String productName, double realPrice, double percentage, double priceWithDiscount, String image) {
            this.ProductID = productID;
            this.ProductName = productName;
            this.RealPrice = realPrice;
            this.Percentage = percentage;
            this.PriceWithDiscount = priceWithDiscount;
            this.Image = image;
        }

        public int getProductID() {
            return ProductID;
        }

        public void setProductID(int productID) {
            ProductID = productID;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public double getRealPrice() {
            return RealPrice;
        }

        public double getPercentage() {
            return Percentage;
        }

        public void setPercentage(double percentage) {
            Percentage = percentage;
        }

        public void setRealPrice(double realPrice) {
            RealPrice = realPrice;
        }

        public double getPriceWithDiscount() {
            return PriceWithDiscount;
        }

        public void setPriceWithDiscount(double priceWithDiscount) {
            PriceWithDiscount = priceWithDiscount;
        }

        public String getImage() {
            return Image;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public void setImage(String image) {
            Image = image;
        }

        public int getExtraPoints() {
            return ExtraPoints;
        }

        public void setExtraPoints(int extraPoints) {
            ExtraPoints = extraPoints;
        }

        public boolean isHasPromotionalCode() {
            return HasPromotionalCode;
        }

        public void setHasPromotionalCode(boolean hasPromotionalCode) {
            HasPromotionalCode = hasPromotionalCode;
        }
    }
}

/*
 * Holds a product's subcategory id, stock counts, supplier, image list, share link and product
 * details list, filled by Gson from JSON and passed between Android components as a Parcelable.
 * The Parcel constructor reads the seven values in the same order that writeToParcel writes them:
 * three ints, a parcelable, a string list, a string and a typed list. The public no-arg
 * constructor lets other code build an empty instance and fill it through the setters.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Details implements Parcelable
{

    @SerializedName("SubCategoryID")
    @Expose
    private int SubCategoryID;
    @SerializedName("UnitsInStock")
    @Expose
    private int UnitsInStock;
    @SerializedName("UnitsOnOrder")
    @Expose
    private int UnitsOnOrder;
    /**
     * The field shares its type's name; Supplier.class in the Parcel constructor still names the
     * type, because a class literal always takes a type.
     */
    @SerializedName("Supplier")
    @Expose
    private Supplier Supplier;
    /**
     * Image entries are plain strings; null and empty lists are kept apart when parceled, since a
     * null list is written as a length marker and is read back as null.
     */
    @SerializedName("Images")
    @Expose
    private ArrayList<String> Images;
    @SerializedName("ShareLink")
    @Expose
    private String ShareLink;
    @SerializedName("ProductDetails")
    @Expose
    private ArrayList<ProductDetails> productDetails;

    /**
     * Order must mirror writeToParcel. Example: SubCategoryID 5, UnitsInStock 10 and UnitsOnOrder
     * 2 are written as the ints 5, 10, 2 and read back into the same three fields only because the
     * reads follow that order.
     */
    protected Details(Parcel in) {
        SubCategoryID = in.readInt();
        UnitsInStock = in.readInt();
        UnitsOnOrder = in.readInt();
        Supplier = in.readParcelable(Supplier.class.getClassLoader());
        Images = in.createStringArrayList();
        ShareLink = in.readString();
        // Uses the ProductDetails CREATOR, so each list element is rebuilt as a ProductDetails; a
        // list written as null yields null rather than an empty list.
        productDetails = in.createTypedArrayList(ProductDetails.CREATOR);
    }

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    public int getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(int subCategoryID) {
        SubCategoryID = subCategoryID;
    }

    public int getUnitsInStock() {
        return UnitsInStock;
    }

    public void setUnitsInStock(int unitsInStock) {
        UnitsInStock = unitsInStock;
    }

    public int getUnitsOnOrder()
    {
        return UnitsOnOrder;
    }

    public void setUnitsOnOrder(int unitsOnOrder)
    {
        UnitsOnOrder = unitsOnOrder;
    }

    public Supplier getSupplier()
    {
        return Supplier;
    }

    public void setSupplier(Supplier supplier)
    {
        Supplier = supplier;
    }

    public ArrayList<String> getImages()
    {
        return Images;
    }

    public void setImages(ArrayList<String> images)
    {
        Images = images;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public void setShareLink(String shareLink) {
        ShareLink = shareLink;
    }

    public ArrayList<ProductDetails> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ArrayList<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }

    /**
     * Gives callers an empty object whose ints are 0 and whose references are null until set.
     */
    public Details() {
    }

    @Override
    public String toString() {
        // Prints only the number of product details and leaves out Images. A null productDetails
        // prints as null.
        return "Details{" +
                "SubCategoryID=" + SubCategoryID +
                ", UnitsInStock=" + UnitsInStock +
                ", UnitsOnOrder=" + UnitsOnOrder +
                ", Supplier=" + Supplier +
                ", ShareLink='" + ShareLink + '\'' +
                ", ProductDetails=" + (productDetails == null ? "null" : String.valueOf(productDetails.size())) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this sequence must be copied into the Parcel constructor, or every later field
     * is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(SubCategoryID);
        dest.writeInt(UnitsInStock);
        dest.writeInt(UnitsOnOrder);
        dest.writeParcelable(Supplier, flags);
        dest.writeStringList(Images);
        dest.writeString(ShareLink);
        dest.writeTypedList(productDetails);
    }
}

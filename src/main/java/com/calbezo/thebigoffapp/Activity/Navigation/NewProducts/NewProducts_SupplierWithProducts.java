/*
 * Gson model of one supplier block: ID, name, logo URL and product list, read from the keys that
 * start with Supplier. It has a full constructor for building instances in code and a setter for
 * each field. NewProductsAdapterBIG shows the name and logo, opens the profile by ID, and passes
 * the product list to a NewProductHorizontalAdapter.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;

import java.util.List;

public class NewProducts_SupplierWithProducts {

    @SerializedName("SupplierID")
    @Expose
    private int SupplierID;

    @SerializedName("SupplierName")
    @Expose
    private String SupplierName;

    @SerializedName("SupplierImage")
    @Expose
    private String SupplierImage;

    @SerializedName("SupplierProducts")
    @Expose
    private List<ProductHome.ProductHomeBasics> SupplierProducts;

    /**
     * This is the only constructor, and there is no no-argument one. Gson therefore builds
     * instances without running it, so any field absent from the JSON keeps its Java default of 0
     * or null.
     */
    public NewProducts_SupplierWithProducts(int supplierID, String supplierName, String supplierImage, List<ProductHome.ProductHomeBasics> supplierProducts) {
        SupplierID = supplierID;
        SupplierName = supplierName;
        SupplierImage = supplierImage;
        SupplierProducts = supplierProducts;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getSupplierImage() {
        return SupplierImage;
    }

    public void setSupplierImage(String supplierImage) {
        SupplierImage = supplierImage;
    }

    /**
     * Returns the stored list itself, so NewProductHorizontalAdapter.addAll would append to this
     * supplier's list.
     */
    public List<ProductHome.ProductHomeBasics> getSupplierProducts() {
        return SupplierProducts;
    }

    public void setSupplierProducts(List<ProductHome.ProductHomeBasics> supplierProducts) {
        SupplierProducts = supplierProducts;
    }
}

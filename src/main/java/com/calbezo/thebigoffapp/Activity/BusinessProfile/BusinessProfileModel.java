/*
 * Holds one supplier's profile as Gson maps it from a JSON response: identity, images, map
 * coordinates, counts, opening schedule, products, subcategories and promotional code. Each field
 * is filled from its @SerializedName key. The getters and setters pass the stored references
 * straight through, so a caller that changes a returned list changes the model itself.
 * BusnissProductsFragment reads only the product list, when it loads the all-products page.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.SecondCategoryModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;

import java.util.ArrayList;

public class BusinessProfileModel {

    @SerializedName("SupplierID")
    @Expose
    private int SupplierID;
    @SerializedName("Cover")
    @Expose
    private String Cover;
    @SerializedName("Logo")
    @Expose
    private String Logo;
    @SerializedName("CompanyName")
    @Expose
    private String CompanyName;
    /**
     * Boxed Double rather than double, so a missing or null coordinate in the JSON stays null, and
     * callers that unbox it must check first.
     */
    @SerializedName("Longitude")
    @Expose
    private Double Longitude;
    @SerializedName("Latitude")
    @Expose
    private Double Latitude;
    /**
     * Primitive ints such as this one and LIKE fall back to 0 when the key is absent, so a missing
     * count looks the same as a real zero.
     */
    @SerializedName("NumberOfProducts")
    @Expose
    private int NumberOfProducts;
    @SerializedName("LIKE")
    @Expose
    private int LIKE;
    @SerializedName("Schedule")
    @Expose
    private ArrayList<BusinessSchedule> Schedule;
    /**
     * Holds the supplier's products for the requested page. It is null when the key is missing,
     * and the all-products loader treats that like an empty page.
     */
    @SerializedName("Products")
    @Expose
    private ArrayList<ProductHome.ProductHomeBasics> Products;
    @SerializedName("subCategories")
    @Expose
    private ArrayList<SecondCategoryModel> subCategories;
    /**
     * Defaults to false when absent; PromotionalCode is a separate field and is not tied to this
     * flag here.
     */
    @SerializedName("HasPromotionalCode")
    @Expose
    private boolean HasPromotionalCode;
    @SerializedName("PromotionalCode")
    @Expose
    private String PromotionalCode;

    public int getSupplierID() {
        return SupplierID;
    }

    public String getCover() {
        return Cover;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public int getNumberOfProducts() {
        return NumberOfProducts;
    }

    public String getLogo() {
        return Logo;
    }

    public int getLIKE() {
        return LIKE;
    }

    public ArrayList<BusinessSchedule> getSchedule() {
        return Schedule;
    }

    public ArrayList<ProductHome.ProductHomeBasics> getProducts() {
        return Products;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public void setNumberOfProducts(int numberOfProducts) {
        NumberOfProducts = numberOfProducts;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setLIKE(int LIKE) {
        this.LIKE = LIKE;
    }

    public void setSchedule(ArrayList<BusinessSchedule> schedule) {
        Schedule = schedule;
    }

    public void setProducts(ArrayList<ProductHome.ProductHomeBasics> products) {
        Products = products;
    }

    public ArrayList<SecondCategoryModel> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<SecondCategoryModel> subCategories) {
        this.subCategories = subCategories;
    }

    public boolean isHasPromotionalCode() {

        return HasPromotionalCode;
    }

    public void setHasPromotionalCode(boolean hasPromotionalCode) {
        HasPromotionalCode = hasPromotionalCode;
    }

    public String getPromotionalCode() {
        return PromotionalCode;
    }

    public void setPromotionalCode(String promotionalCode) {
        PromotionalCode = promotionalCode;
    }

    /**
     * Only the scalar fields are printed, so images, schedule, product and subcategory lists and
     * promotional data never reach logs through this.
     */
    @Override
    public String toString() {
        return "BusinessProfileModel{" +
                "SupplierID=" + SupplierID +
                ", CompanyName='" + CompanyName + '\'' +
                ", Longitude=" + Longitude +
                ", Latitude=" + Latitude +
                ", NumberOfProducts=" + NumberOfProducts +
                ", LIKE=" + LIKE +
                '}';
    }
}

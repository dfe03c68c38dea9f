/*
 * Describes one coupon offer as Gson reads it from the coupons response. It also carries two
 * client-side fields, Clicked and Count, which the selection adapter uses to remember whether the
 * row is picked and how many coupons are chosen. Those two fields have no @SerializedName key of
 * their own and start as false and 0 in a new object.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponModel {

    /**
     * Coupons in stock; the adapter caps the chosen count at this value.
     */
    @Expose
    @SerializedName("NumberOfCount")
    private int NumberOfCount;

    @Expose
    @SerializedName("SupplierID")
    private int SupplierID;

    @Expose
    @SerializedName("Logo")
    private String Logo;

    @Expose
    @SerializedName("CompanyName")
    private String CompanyName;

    @Expose
    @SerializedName("Price")
    private double Price;

    /**
     * Points needed for one coupon. Selecting a row or raising its count subtracts this value;
     * deselecting or lowering adds it back.
     */
    @Expose
    @SerializedName("CouponPointRange")
    private int CouponPointRange;
    private boolean Clicked = false;


    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    /**
     * Chosen number of coupons: 0 while unselected, 1 on selection, then changed by the arrows.
     */
    private int Count = 0;

    public boolean isClicked() {
        return Clicked;
    }

    public void setClicked(boolean clicked) {
        Clicked = clicked;
    }

    public int getNumberOfCount() {
        return NumberOfCount;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public void setNumberOfCount(int numberOfCount) {
        NumberOfCount = numberOfCount;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getCouponPointRange() {
        return CouponPointRange;
    }

    public void setCouponPointRange(int couponPointRange) {
        CouponPointRange = couponPointRange;
    }


    @Override
    public String toString() {
        return "CouponModel{" +
                "NumberOfCount=" + NumberOfCount +
                ", SupplierID=" + SupplierID +
                ", CompanyName='" + CompanyName + '\'' +
                ", Price=" + Price +
                ", CouponPointRange=" + CouponPointRange +
                ", Count=" + Count +
                '}';
    }
}

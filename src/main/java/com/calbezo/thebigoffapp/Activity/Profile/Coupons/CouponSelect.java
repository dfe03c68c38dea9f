/*
 * One item of the coupon-generation request. The adapter fills it from a selected CouponModel, and
 * Gson writes the supplier, the per-coupon point cost and the chosen number under the keys in the
 * annotations.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponSelect {
    @Expose
    @SerializedName("SupplierID")
    private int SupplierID;

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public int getCouponPointRange() {
        return CouponPointRange;
    }

    public void setCouponPointRange(int couponPointRange) {
        CouponPointRange = couponPointRange;
    }

    public int getNumberOfCoupons() {
        return NumberOfCoupons;
    }

    public void setNumberOfCoupons(int numberOfCoupons) {
        NumberOfCoupons = numberOfCoupons;
    }

    @Expose
    @SerializedName("CouponPointRange")
    private int CouponPointRange;

    /**
     * Taken from CouponModel.Count, so it is at least 1 for any row that was selected.
     */
    @Expose
    @SerializedName("NumberOfCoupons")
    private int NumberOfCoupons;

    @Override
    public String toString() {
        return "CouponSelect{" +
                "SupplierID=" + SupplierID +
                ", CouponPointRange=" + CouponPointRange +
                ", NumberOfCoupons=" + NumberOfCoupons +
                '}';
    }
}

/*
 * Holds a shopping cart ID and a list of coupon selections for Gson to map to and from JSON. Only
 * the two annotated fields carry data, and they are reached through plain getters and setters.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplyCouponsModel {
    @Expose
    @SerializedName("ShoppingCartID")
    private int ShoppingCartID;

    public int getShopingCartID() {
        return ShoppingCartID;
    }

    public void setShopingCartID(int shopingCartID) {
        ShoppingCartID = shopingCartID;
    }

    public List<CouponSelect> getSelectCoupons() {
        return selectCoupons;
    }

    public void setSelectCoupons(List<CouponSelect> selectCoupons) {
        this.selectCoupons = selectCoupons;
    }

    @Expose
    @SerializedName("selectCoupons")
    private List<CouponSelect> selectCoupons;
}

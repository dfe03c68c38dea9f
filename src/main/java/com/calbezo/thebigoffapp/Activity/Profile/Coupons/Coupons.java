/*
 * Response body of the coupons request. It carries the user's point balance, which the activity
 * uses to reset its points counters, and the list of coupon offers it loads into the adapter.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Coupons {

    @Expose
    @SerializedName("UserPoints")
    private int UserPoints;

    public int getUserPoints() {
        return UserPoints;
    }

    public void setUserPoints(int userPoints) {
        UserPoints = userPoints;
    }

    public List<CouponModel> getCoupons() {
        return Coupons;
    }

    public void setCoupons(List<CouponModel> coupons) {
        Coupons = coupons;
    }

    @Expose
    @SerializedName("Coupons")
    private List<CouponModel> Coupons;
}

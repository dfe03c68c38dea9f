/*
 * A Gson model of the points response. It holds the current total, a separate earned-in-total
 * figure and the per-order Details list. CardFragment shows TotalPoints twice and passes Details
 * to MyActivityAdapter.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Points {
    @Expose
    @SerializedName("TotalPoints")
    private int TotalPoints;
    @Expose
    @SerializedName("PointsEarnedInTotal")
    private int PointsEarnedInTotal;
    /**
     * When the JSON has no Details key, this list stays null, and calling size() on it in
     * CardFragment would throw.
     */
    @Expose
    @SerializedName("Details")
    private List<MyActivityModel> Details;

    public int getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        TotalPoints = totalPoints;
    }

    public int getPointsEarnedInTotal() {
        return PointsEarnedInTotal;
    }

    public void setPointsEarnedInTotal(int pointsEarnedInTotal) {
        PointsEarnedInTotal = pointsEarnedInTotal;
    }

    public List<MyActivityModel> getDetails() {
        return Details;
    }

    public void setDetails(List<MyActivityModel> details) {
        Details = details;
    }
}

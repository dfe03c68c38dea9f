/*
 * A Gson model for one order inside the Details list of the points response, with keys mapped by
 * SerializedName. MyActivityAdapter renders each instance as a row. OrderDate is kept as the raw
 * server string and parsed only when it is displayed. Expose matters only for a Gson built to
 * exclude fields without that annotation.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Field names start with capitals, but the JSON keys come from SerializedName, so renaming a field
 * keeps the mapping.
 */
public class MyActivityModel {
    @Expose
    @SerializedName("CompanyName")
    private String CompanyName;
    @Expose
    @SerializedName("OrderDate")
    private String OrderDate;
    @Expose
    @SerializedName("Price")
    private double Price;
    @Expose
    @SerializedName("Points")
    private int Points;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }
}

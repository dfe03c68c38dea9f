/*
 * Gson model for one page of offers: a cover string and a list of offer items, each field mapped
 * from the JSON key named in its SerializedName.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeeklyOffers {
    @SerializedName("Cover")
    @Expose
    private String Cover;
    /**
     * The offer items of this page, read from the Data key; both offer fragments reach them
     * through getWeekly.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<WeeklyOffers.WeeklyOffer> Data;

    public String getCover() {
        return Cover;
    }

    /**
     * Returns the list itself, not a copy. It is null when the JSON has no Data key, since Gson
     * then leaves the field unset.
     */
    public ArrayList<WeeklyOffer> getWeekly() {
        return Data;
    }

    /**
     * One offer entry; the fragments use its ProductID to fetch the full product when the entry is
     * tapped.
     */
    public class WeeklyOffer {

        @SerializedName("ProductID")
        @Expose
        private int ProductID;
        @SerializedName("Name")
        @Expose
        private String Name;
        @SerializedName("Price")
        @Expose
        private double Price;
        @SerializedName("Discount")
        @Expose
        private double Discount;
        @SerializedName("Percentage")
        @Expose
        private double Percentage;
        @SerializedName("Photo")
        @Expose
        private String Photo;
        /**
         * Boxed, so a missing Like key leaves it null rather than false; callers must handle null
         * before unboxing.
         */
        @SerializedName("Like")
        @Expose
        private Boolean Like;
        @SerializedName("CompanyName")
        @Expose
        private String CompanyName;
        /**
         * Primitive fields like this one default to 0 when their key is absent from the JSON.
         */
        @SerializedName("ExtraPoints")
        @Expose
        private int ExtraPoints;

        public int getProductID() {
            return ProductID;
        }

        public void setProductID(int productID) {
            ProductID = productID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public double getDiscount() {
            return Discount;
        }

        public void setDiscount(double discount) {
            Discount = discount;
        }

        public double getPercentage() {
            return Percentage;
        }

        public void setPercentage(double percentage) {
            Percentage = percentage;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public Boolean getLike() {
            return Like;
        }

        public void setLike(Boolean like) {
            Like = like;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public int getExtraPoints() {
            return ExtraPoints;
        }

        public void setExtraPoints(int extraPoints) {
            ExtraPoints = extraPoints;
        }
    }
}

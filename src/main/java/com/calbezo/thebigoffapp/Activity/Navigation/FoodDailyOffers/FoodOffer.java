/*
 * Gson model for a food offers response: a wrapper holding a Cover string and a list of offers,
 * plus a nested class for a single offer. @SerializedName ties each field to its capitalised JSON
 * key. @Expose marks the fields a Gson built with excludeFieldsWithoutExposeAnnotation will read
 * or write. Keys missing from the JSON leave fields at Java defaults: null for strings and lists,
 * 0 for numbers.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodOffer {
    /**
     * Holds the "Cover" value as the server sends it; nothing here parses it.
     */
    @SerializedName("Cover")
    @Expose
    private String Cover;
    /**
     * DinnerOffersFragment reads this list through getOffers. Each element is parsed as a
     * FoodOfferModel, and the field is null if the response has no "Offers" key.
     */
    @SerializedName("Offers")
    @Expose
    private List<FoodOfferModel> Offers;

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public List<FoodOfferModel> getOffers() {
        return Offers;
    }

    public void setOffers(List<FoodOfferModel> offers) {
        Offers = offers;
    }

    /**
     * Static, so Gson can create it without an enclosing FoodOffer instance.
     */
    public static class FoodOfferModel {
        @SerializedName("FoodOfferID")
        @Expose
        private int FoodOfferID;
        @SerializedName("SupplierID")
        @Expose
        private int SupplierID;
        @SerializedName("CompanyName")
        @Expose
        private String CompanyName;
        @SerializedName("Phone")
        @Expose
        private String Phone;
        @SerializedName("Address1")
        @Expose
        private String Address1;
        /**
         * Coordinates are doubles. An absent key gives 0.0, which cannot be told apart from a real
         * zero.
         */
        @SerializedName("Longitude")
        @Expose
        private double Longitude;
        @SerializedName("Latitude")
        @Expose
        private double Latitude;
        @SerializedName("Title")
        @Expose
        private String Title;
        @SerializedName("Description")
        @Expose
        private String Description;
        /**
         * Price is the value the adapter shows on the card. TotalOfferPrice is kept beside it and
         * is not shown there.
         */
        @SerializedName("Price")
        @Expose
        private double Price;
        @SerializedName("Image")
        @Expose
        private String Image;
        /**
         * Dates and times are kept as raw strings in whatever format the server sends. No parsing
         * or validation happens in this class.
         */
        @SerializedName("EntryDate")
        @Expose
        private String EntryDate;
        @SerializedName("EntryTime")
        @Expose
        private String EntryTime;
        @SerializedName("ExpireDate")
        @Expose
        private String ExpireDate;
        @SerializedName("ExpireTime")
        @Expose
        private String ExpireTime;
        @SerializedName("TotalOfferPrice")
        @Expose
        private double TotalOfferPrice;
        /**
         * A list of image strings kept next to the single Image. The card loads only Image.
         */
        @SerializedName("Images")
        @Expose
        private List<String> Images;

        /**
         * Accessors return and set fields as they are; getImages returns the stored list itself,
         * not a copy.
         */
        public int getFoodOfferID() {
            return FoodOfferID;
        }

        public void setFoodOfferID(int foodOfferID) {
            FoodOfferID = foodOfferID;
        }

        public int getSupplierID() {
            return SupplierID;
        }

        public void setSupplierID(int supplierID) {
            SupplierID = supplierID;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getAddress1() {
            return Address1;
        }

        public void setAddress1(String address1) {
            Address1 = address1;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getEntryDate() {
            return EntryDate;
        }

        public void setEntryDate(String entryDate) {
            EntryDate = entryDate;
        }

        public String getEntryTime() {
            return EntryTime;
        }

        public void setEntryTime(String entryTime) {
            EntryTime = entryTime;
        }

        public String getExpireDate() {
            return ExpireDate;
        }

        public void setExpireDate(String expireDate) {
            ExpireDate = expireDate;
        }

        public String getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(String expireTime) {
            ExpireTime = expireTime;
        }

        public double getTotalOfferPrice() {
            return TotalOfferPrice;
        }

        public void setTotalOfferPrice(double totalOfferPrice) {
            TotalOfferPrice = totalOfferPrice;
        }

        public List<String> getImages() {
            return Images;
        }

        public void setImages(List<String> images) {
            Images = images;
        }
    }
}

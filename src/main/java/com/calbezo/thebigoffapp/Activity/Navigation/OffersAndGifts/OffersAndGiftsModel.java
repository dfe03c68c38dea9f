/*
 * One gift or offer entry from the Gifts list of an Offers response, read by the adapter for card
 * display and by the activity for the product lookup. Only Details carries Gson annotations; the
 * other fields are matched by their field names, e.g. the JSON key "ProductPrimaryID", unless the
 * Gson instance requires @Expose. Keys missing from the JSON leave the Java defaults in place: 0
 * for the numbers and null for the strings.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.Details;

public class OffersAndGiftsModel {

    public Details getDetails() {
        return Details;
    }

    public void setDetails(Details details) {
        Details = details;
    }

    /**
     * The activity sends this ID, as a string, to fetch the full product when a card is tapped.
     */
    public int getProductPrimaryID() {
        return ProductPrimaryID;
    }

    public void setProductPrimaryID(int productPrimaryID) {
        ProductPrimaryID = productPrimaryID;
    }

    public String getPicturePrimary() {
        return PicturePrimary;
    }

    public void setPicturePrimary(String picturePrimary) {
        PicturePrimary = picturePrimary;
    }

    public int getProductGiftsID() {
        return ProductGiftsID;
    }

    public void setProductGiftsID(int productGiftsID) {
        ProductGiftsID = productGiftsID;
    }

    public String getPictureGIfts() {
        return PictureGifts;
    }

    public void setPictureGIfts(String pictureGIfts) {
        PictureGifts = pictureGIfts;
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

    /**
     * Shown on the card through Double.toString with a euro sign appended.
     */
    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    /**
     * The only field with explicit Gson mapping, under the key "Details".
     */
    @Expose
    @SerializedName("Details")
    private Details Details;

    private int ProductPrimaryID;
    private String PicturePrimary;
    private int ProductGiftsID;
    private String PictureGifts;
    private String Title;
    private String Description;
    private double Price;

    /**
     * Leaves out Details, so two entries that differ only in Details print the same.
     */
    @Override
    public String toString() {
        return "OffersAndGiftsModel{" +
                "ProductPrimaryID=" + ProductPrimaryID +
                ", PicturePrimary='" + PicturePrimary + '\'' +
                ", ProductGiftsID=" + ProductGiftsID +
                ", PictureGifts='" + PictureGifts + '\'' +
                ", Title='" + Title + '\'' +
                ", Description='" + Description + '\'' +
                ", Price=" + Price +
                '}';
    }
}

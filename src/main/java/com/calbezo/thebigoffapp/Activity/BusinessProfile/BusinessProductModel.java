/*
 * Plain data holder for one product card: an image URL, a title, a current price, an old price and
 * a discount. Values are set either through the five-argument constructor or through the
 * no-argument constructor followed by setters. No field is validated, so a null title or image is
 * passed unchanged to whatever reads it.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

public class BusinessProductModel {

    private String Image;
    private String Title;
    private double Price;
    private double OldPrice;
    private double Discount;

    public BusinessProductModel(String image, String title, double price, double oldPrice, double discount) {
        Image = image;
        Title = title;
        Price = price;
        OldPrice = oldPrice;
        Discount = discount;
    }

    /**
     * Leaves Image and Title null and all three numbers at 0.0 until the setters run.
     */
    public BusinessProductModel() {
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(double oldPrice) {
        OldPrice = oldPrice;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }
}

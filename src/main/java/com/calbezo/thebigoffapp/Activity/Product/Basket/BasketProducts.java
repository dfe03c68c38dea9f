/*
 * Gson-mapped model of one shopping-cart line: the product and its variant, stock, unit price,
 * quantity, supplier, taxes, attached coupons and promotional-code data. Gson fills the fields by
 * their serialized names, and the setters let the app change them afterwards. Two values are
 * derived rather than stored. getSalePrice adds up the prices of the attached coupons.
 * getPriceWithPromotionalCodeCalculated takes the percentage discount off the unit price when the
 * promotional-code flag is set.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponModel;

import java.util.ArrayList;

public class BasketProducts {

    @SerializedName("ProductDetailsID")
    @Expose
    private int ProductDetailsID;
    @SerializedName("Stock")
    @Expose
    private int Stock;
    @SerializedName("Photo")
    @Expose
    private String Photo;
    @SerializedName("ProductID")
    @Expose
    private int ProductID;
    @SerializedName("Price")
    @Expose
    private double Price;
    @SerializedName("Color")
    @Expose
    private String Color;
    @SerializedName("ShoppingCartID")
    @Expose
    private int ShoppingCartID;
    /**
     * Number of units on this line; ProductCouponsAdapter multiplies it by Price to get the
     * ceiling that selected coupons must stay under.
     */
    @SerializedName("Quantity")
    @Expose
    private int Quantity;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("Size")
    @Expose
    private String Size;
    @SerializedName("SupplierID")
    @Expose
    private int SupplierID;
    /**
     * Taxes and CalculatedTaxes are mapped from separate keys and neither is computed in this
     * class.
     */
    @SerializedName("Taxes")
    @Expose
    private double Taxes;

    @SerializedName("CalculatedTaxes")
    @Expose
    private double CalculatedTaxes;


    /**
     * Stays null when the JSON has no Coupons key, which is why getSalePrice checks for null
     * before iterating.
     */
    @SerializedName("Coupons")
    @Expose
    private ArrayList<CouponModel> Coupons;

    @SerializedName("HasGift")
    @Expose
    private boolean HasGift;

    @SerializedName("HasPromotionalCode")
    @Expose
    private boolean HasPromotionalCode;

    @SerializedName("PromotionalCode")
    @Expose
    private String PromotionalCode;

    /**
     * Read as a percentage on a 0 to 100 scale: a value of 20 takes 20% off the unit price, and
     * only when HasPromotionalCode is true.
     */
    @SerializedName("PromotionalCodePercentage")
    @Expose
    private double PromotionalCodePercentage;

    public int getShoppingCartID() {
        return ShoppingCartID;
    }

    public void setShoppingCartID(int shoppingCartID) {
        ShoppingCartID = shoppingCartID;
    }

    public double getTaxes() {
        return Taxes;
    }

    public void setTaxes(double taxes) {
        Taxes = taxes;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    public int getProductDetailsID() {
        return ProductDetailsID;
    }

    public void setProductDetailsID(int productDetailsID) {
        ProductDetailsID = productDetailsID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public ArrayList<CouponModel> getCoupons() {
        return Coupons;
    }

    public void setCoupons(ArrayList<CouponModel> coupons) {
        Coupons = coupons;
    }

    /**
     * Adds each list entry's getPrice once; no coupon count is multiplied in. For example, entries
     * priced 2.5 and 1.5 give 4.0, and a null or empty list gives 0.
     */
    public double getSalePrice() {
        double sum = 0;
        // The null check must come first, because a missing Coupons key leaves the list null and
        // size() would throw.
        if (getCoupons() != null && getCoupons().size() > 0) {
            for (int i = 0; i < getCoupons().size(); i++) {
                sum = sum + getCoupons().get(i).getPrice();
            }
        }
        return sum;
    }

    public double getCalculatedTaxes() {
        return CalculatedTaxes;
    }

    public void setCalculatedTaxes(double calculatedTaxes) {
        CalculatedTaxes = calculatedTaxes;
    }

    public boolean isHasGift() {
        return HasGift;
    }

    public void setHasGift(boolean hasGift) {
        HasGift = hasGift;
    }

    public boolean isHasPromotionalCode() {
        return HasPromotionalCode;
    }

    public void setHasPromotionalCode(boolean hasPromotionalCode) {
        HasPromotionalCode = hasPromotionalCode;
    }

    public String getPromotionalCode() {
        return PromotionalCode;
    }

    public void setPromotionalCode(String promotionalCode) {
        PromotionalCode = promotionalCode;
    }

    public double getPromotionalCodePercentage() {
        return PromotionalCodePercentage;
    }

    public void setPromotionalCodePercentage(double promotionalCodePercentage) {
        PromotionalCodePercentage = promotionalCodePercentage;
    }

    /**
     * Returns the unit price, minus the promotional percentage of it when the flag is set. For
     * example, price 50 with percentage 20 gives 50 - 50 * 0.2 = 40. When the flag is false the
     * price is returned unchanged, whatever the percentage holds. Quantity is not included.
     */
    public double getPriceWithPromotionalCodeCalculated() {
        double price = getPrice();
        if (isHasPromotionalCode()) {
            // Dividing by the double literal 100 keeps the fraction; a percentage of 15 becomes
            // 0.15 rather than being truncated.
            price = price - getPrice() * (getPromotionalCodePercentage() / 100);
        }

        return price;
    }

}

/*
 * Holds one basket line's product-details ID, color, size and quantity. Gson maps each field to
 * the JSON key given in its SerializedName annotation, and Expose marks the fields that a Gson
 * instance configured to honour it will include. toString prints all four fields.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasketProductModel {

    @SerializedName("ProductDetailsID")
    @Expose
    private int ProductDetailsID;
    @SerializedName("Color")
    @Expose
    private String Color;
    @SerializedName("Size")
    @Expose
    private String Size;
    @SerializedName("Quantity")
    @Expose
    private int Quantity;

    /**
     * Sets all four fields in one call. The quantity is stored as given, with no range check, so
     * zero or negative values pass through unchanged.
     */
    public BasketProductModel(int productDetailsID, String color, String size, int quantity) {
        ProductDetailsID = productDetailsID;
        Color = color;
        Size = size;
        Quantity = quantity;
    }

    public int getProductDetailsID() {
        return ProductDetailsID;
    }

    public void setProductDetailsID(int productDetailsID) {
        ProductDetailsID = productDetailsID;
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

    @Override
    public String toString() {
        return "BasketProductModel{" +
                "ProductDetailsID=" + ProductDetailsID +
                ", Color='" + Color + '\'' +
                ", Size='" + Size + '\'' +
                ", Quantity=" + Quantity +
                '}';
    }
}

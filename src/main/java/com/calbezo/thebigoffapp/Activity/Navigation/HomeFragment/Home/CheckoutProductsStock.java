/*
 * Read-only model that Gson fills from the stock check answer, keyed by the names in
 * @SerializedName; it has no setters.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Stock of one product variant, as the checkout's stock check returns it.
 */
public class CheckoutProductsStock {

    /**
     * Same kind of id as those sent in the request body of checkoutProductsStock.
     */
    @SerializedName("ProductDetailsID")
    @Expose
    private int ProductDetailsID;

    @SerializedName("Stock")
    @Expose
    private int Stock;

    @SerializedName("ProductName")
    @Expose
    private String ProductName;

    public int getProductDetailsID() {
        return ProductDetailsID;
    }

    public int getStock() {
        return Stock;
    }

    public String getProductName() {
        return ProductName;
    }
}

/*
 * Gson-mapped cart response holding the list of cart lines as BasketProducts, one server-supplied
 * tax total, and the result of a promotional-code check as CardPromotionalCodeResponds. It is a
 * plain holder with getters and setters and computes nothing itself.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketRespondse {

    /**
     * Null rather than empty when the key is absent, so callers need to check before iterating.
     */
    @SerializedName("ProductsInCart")
    @Expose
    private List<BasketProducts> ProductsInCart;
    /**
     * Taken as delivered from the JSON; it is not summed here from each line's taxes.
     */
    @SerializedName("TotalTaxes")
    @Expose
    private double TotalTaxes;

    /**
     * Nested object, which may be null if the response has no such key.
     */
    @SerializedName("PromotionalCodeResponse")
    @Expose
    private CardPromotionalCodeResponds PromotionalCodeResponse;

    public List<BasketProducts> getProductsInCart() {
        return ProductsInCart;
    }

    public void setProductsInCart(List<BasketProducts> productsInCart) {
        ProductsInCart = productsInCart;
    }

    public double getTotalTaxes() {
        return TotalTaxes;
    }

    public void setTotalTaxes(double totalTaxes) {
        TotalTaxes = totalTaxes;
    }

    public CardPromotionalCodeResponds getPromotionalCodeResponse() {
        return PromotionalCodeResponse;
    }

    public void setPromotionalCodeResponse(CardPromotionalCodeResponds promotionalCodeResponds) {
        this.PromotionalCodeResponse = promotionalCodeResponds;
    }

}

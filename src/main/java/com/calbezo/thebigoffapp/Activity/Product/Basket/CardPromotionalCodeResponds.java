/*
 * Gson-mapped result of a promotional-code check: a message, a flag saying whether a code applies,
 * and its percentage. BasketRespondse carries it as a nested object.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardPromotionalCodeResponds {

    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * The JSON key is capitalised while the Java field is not; only the SerializedName value has
     * to match the server.
     */
    @SerializedName("HasPromotionalCode")
    @Expose
    private boolean hasPromotionalCode;
    /**
     * Likely the value a caller copies into BasketProducts' PromotionalCodePercentage; it is read
     * on the same 0 to 100 scale.
     */
    @SerializedName("Percentage")
    @Expose
    private double percentage;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHasPromotionalCode() {
        return hasPromotionalCode;
    }

    public void setHasPromotionalCode(boolean hasPromotionalCode) {
        this.hasPromotionalCode = hasPromotionalCode;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

}

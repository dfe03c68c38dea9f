/*
 * Gson model for one shipping option as returned by the server, plus a local Clicked flag that
 * carries no Gson annotation.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingMethodModel {
    @Expose
    @SerializedName("PostID")
    private int PostID;
    @Expose
    @SerializedName("Logo")
    private String Logo;
    @Expose
    @SerializedName("Name")
    private String Name;
    /**
     * Both delays are whole numbers taken straight from the JSON; nothing here checks that
     * ShortDelay is at most LongDelay.
     */
    @Expose
    @SerializedName("ShortDelay")
    private int ShortDelay;
    @Expose
    @SerializedName("LongDelay")
    private int LongDelay;
    @Expose
    @SerializedName("Taxes")
    private double Taxes;
    /**
     * Starts false for every parsed option, because Gson builds the object through the no-argument
     * constructor and leaves the field alone when the JSON has no matching key; only setClicked
     * changes it.
     */
    private boolean Clicked = false;

    public int getPostID() {
        return PostID;
    }

    public void setPostID(int postID) {
        PostID = postID;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getShortDelay() {
        return ShortDelay;
    }

    public void setShortDelay(int shortDelay) {
        ShortDelay = shortDelay;
    }

    public int getLongDelay() {
        return LongDelay;
    }

    public void setLongDelay(int longDelay) {
        LongDelay = longDelay;
    }

    public double getTaxes() {
        return Taxes;
    }

    public void setTaxes(double taxes) {
        Taxes = taxes;
    }

    public boolean isClicked() {
        return Clicked;
    }

    public void setClicked(boolean clicked) {
        Clicked = clicked;
    }
}

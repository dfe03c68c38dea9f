/*
 * Gson-mapped payment option, carrying its type, logo, name and description, plus a local Clicked
 * flag that the payment adapter uses for selection.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentModel {
    private boolean Clicked = false;
    @SerializedName("PaymentType")
    @Expose
    private int PaymentType;
    @SerializedName("Logo")
    @Expose
    private String Logo;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Description")
    @Expose
    private String Description;

    public PaymentModel(int paymentType, String logo, String name, String description) {
        PaymentType = paymentType;
        Logo = logo;
        Name = name;
        Description = description;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Read by both the adapter and the order post to find the chosen option.
     */
    public boolean isClicked() {
        return Clicked;
    }

    public void setClicked(boolean clicked) {
        Clicked = clicked;
    }
}

/*
 * Bank entry parsed by Gson from the BankID, Name and Logo keys, plus a selection flag that
 * BankAdapter reads and writes.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order.Bank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankModel {
    @SerializedName("BankID")
    @Expose
    private int BankID;

    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("Logo")
    @Expose
    private String Logo;

    /**
     * Has no JSON annotations; it is false on creation and changes only through setClicked.
     */
    private boolean isClicked;


    public BankModel(String name, String logo) {
        Name = name;
        Logo = logo;
    }



    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * The image accessors read and write Logo, the value BankAdapter passes to Glide.
     */
    public String getImage() {
        return Logo;
    }

    public void setImage(String image) {
        Logo = image;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}

/*
 * Gson model of one supplier entry, read from the keys SupplierID, Picture and Name, with plain
 * getters and setters. A missing SupplierID reads as 0 and missing strings read as null.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewProductsModel {

    @SerializedName("SupplierID")
    @Expose
    private int SupplierID;

    @SerializedName("Picture")
    @Expose
    private String Picture;

    @SerializedName("Name")
    @Expose
    private String Name;

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}

/*
 * Gson-mapped response with two supplier lists, read from the JSON keys SuppliersNormal and
 * SuppliersPremium. A field stays null when its key is absent, and each getter returns the stored
 * list as is.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewBusinessResponse {

    @SerializedName("SuppliersNormal")
    @Expose
    private List<NewProducts_SupplierWithProducts> SuppliersNormal;

    @SerializedName("SuppliersPremium")
    @Expose
    private List<NewProducts_SupplierWithProducts> SuppliersPremium;

    public List<NewProducts_SupplierWithProducts> getSuppliersPremium() {
        return SuppliersPremium;
    }

    public List<NewProducts_SupplierWithProducts> getSuppliersNormal() {
        return SuppliersNormal;
    }
}

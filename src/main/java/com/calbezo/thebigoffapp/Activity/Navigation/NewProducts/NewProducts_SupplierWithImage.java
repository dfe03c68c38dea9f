/*
 * Gson model of one page row: an Image URL string and a Suppliers list, read from keys of the same
 * names. The activity appends one per response, and NewProductsAdapterBIG renders each one as a
 * row.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewProducts_SupplierWithImage {

    @SerializedName("Suppliers")
    @Expose
    private List<NewProducts_SupplierWithProducts> Suppliers;

    @SerializedName("Image")
    @Expose
    private String Image;

    public List<NewProducts_SupplierWithProducts> getSuppliers() {
        return Suppliers;
    }

    public void setSuppliers(List<NewProducts_SupplierWithProducts> suppliers) {
        Suppliers = suppliers;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}

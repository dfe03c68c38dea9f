/*
 * Gson model for a response with three supplier lists, keyed Primary, Secondary and Tertiary, and
 * a Cover string. It has getters only, and any key missing from the JSON leaves its field null.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewProducts {

    @SerializedName("Primary")
    @Expose
    private ArrayList<NewProductsModel> Primary;

    @SerializedName("Secondary")
    @Expose
    private ArrayList<NewProductsModel> Secondary;

    @SerializedName("Tertiary")
    @Expose
    private ArrayList<NewProductsModel> Tertiary;

    @SerializedName("Cover")
    @Expose
    private String Cover;

    public String getCover() {
        return Cover;
    }

    public ArrayList<NewProductsModel> getPrimary() {
        return Primary;
    }

    public ArrayList<NewProductsModel> getSecondary() {
        return Secondary;
    }

    public ArrayList<NewProductsModel> getTertiary() {
        return Tertiary;
    }
}

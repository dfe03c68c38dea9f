/*
 * Gson fills this from the brands response: the JSON arrays "Primary", "Secondary" and "Tertiary"
 * become three lists of BrandModel, and BrandsActivity shows them in that order in its pager, its
 * horizontal list and its grid. A list stays null when its key is missing from the JSON.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Brands {
    @SerializedName("Primary")
    @Expose
    private ArrayList<BrandModel> Primary = null;
    @SerializedName("Secondary")
    @Expose
    private ArrayList<BrandModel> Secondary = null;
    @SerializedName("Tertiary")
    @Expose
    private ArrayList<BrandModel> Tertiary = null;

    public ArrayList<BrandModel> getPrimary() {
        return Primary;
    }

    public ArrayList<BrandModel> getSecondary() {
        return Secondary;
    }

    public ArrayList<BrandModel> getTertiary() {
        return Tertiary;
    }

    @Override
    public String toString() {
        // Reports only the size of each list, not its entries.
        return "Brands{" +
                "Primary=" + Primary.size() +
                ", Secondary=" + Secondary.size() +
                ", Tertiary=" + Tertiary.size() +
                '}';
    }
}

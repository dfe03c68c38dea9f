/*
 * Holds one string that Gson reads from the JSON key "PlaceHolder", with a plain getter and
 * setter.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPlaceHolder {
    @Expose
    @SerializedName("PlaceHolder")
    private String PlaceHolder;

    public String getPlaceHolder() {
        return PlaceHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        PlaceHolder = placeHolder;
    }
}

/*
 * Gson-mapped server response for the offers page: a cover string and the list of gift entries
 * that the activity appends to its grid.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Offers {

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public ArrayList<OffersAndGiftsModel> getGifts() {
        return Gifts;
    }

    public void setGifts(ArrayList<OffersAndGiftsModel> gifts) {
        Gifts = gifts;
    }

    @Expose
    @SerializedName("Cover")
    private String Cover;

    @Expose
    @SerializedName("Gifts")
    private ArrayList<OffersAndGiftsModel> Gifts;

    /**
     * Gifts must be non-null here, because toString is called on it directly instead of going
     * through string concatenation.
     */
    @Override
    public String toString() {
        return "Offers{" +
                "Cover='" + Cover + '\'' +
                ", Gifts=" + Gifts.toString() +
                '}';
    }
}

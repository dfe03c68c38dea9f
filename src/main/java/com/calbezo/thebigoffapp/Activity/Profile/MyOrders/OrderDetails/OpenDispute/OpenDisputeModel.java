/*
 * Holds one dispute reason as returned by the server, with its id and display name mapped through
 * Gson annotations, plus a local selection flag that CustomAdapter toggles to track the single
 * chosen row.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenDisputeModel {
    @Expose
    @SerializedName("ReasonTypeItemsID")
    private int ReasonTypeItemsID;
    @Expose
    @SerializedName("Name")
    private String Name;

    /**
     * Has no Gson annotations and starts false, so each reason arrives unselected until a row
     * click sets it.
     */
    private boolean Clicked=false;

    public OpenDisputeModel(int reasonTypeItemsID, String name) {
        ReasonTypeItemsID = reasonTypeItemsID;
        Name = name;
    }

    public boolean isClicked() {
        return Clicked;
    }

    public void setClicked(boolean clicked) {
        Clicked = clicked;
    }

    public int getReasonTypeItemsID() {
        return ReasonTypeItemsID;
    }

    public void setReasonTypeItemsID(int reasonTypeItemsID) {
        ReasonTypeItemsID = reasonTypeItemsID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}

/*
 * Gson model of a product's shipping option: carrier ID, carrier name, arrival text and a tax
 * amount.
 */
package com.calbezo.thebigoffapp.Activity.Product.TransportAndDimensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transport {
    /**
     * As an int field it stays 0 when the key is absent.
     */
    @SerializedName("ShipperID")
    @Expose
    private int ShipperID;

    @SerializedName("Arrive")
    @Expose
    private String Arrive;

    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * A number held as a string; TransportBottomDialog parses it with Double.parseDouble, so
     * "4.50" becomes 4.5.
     */
    @SerializedName("Taxes")
    @Expose
    private String Taxes;

    public int getShipperID() {
        return ShipperID;
    }

    public void setShipperID(int shipperID) {
        ShipperID = shipperID;
    }

    public String getArrive() {
        return Arrive;
    }

    public void setArrive(String arrive) {
        Arrive = arrive;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTaxes() {
        return Taxes;
    }

    public void setTaxes(String taxes) {
        Taxes = taxes;
    }
}

/*
 * Gson model of a product's weight and sizes, all kept as strings, with the shipping details
 * nested as a Transport object.
 */
package com.calbezo.thebigoffapp.Activity.Product.TransportAndDimensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dimension {
    /**
     * Shown as is with a " kg" suffix, so "1.5" becomes "1.5 kg".
     */
    @SerializedName("Weight")
    @Expose
    private String Weight;

    @SerializedName("Height")
    @Expose
    private String Height;

    @SerializedName("Width")
    @Expose
    private String Width;

    @SerializedName("Length")
    @Expose
    private String Length;

    /**
     * Nested "Transport" object, null when the response lacks it. TransportBottomDialog reads its
     * fields inside a try block, so a null value ends in that block's catch.
     */
    @SerializedName("Transport")
    @Expose
    private Transport Transport;

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public Transport getTransport() {
        return Transport;
    }

    public void setTransport(Transport transport) {
        Transport = transport;
    }
}

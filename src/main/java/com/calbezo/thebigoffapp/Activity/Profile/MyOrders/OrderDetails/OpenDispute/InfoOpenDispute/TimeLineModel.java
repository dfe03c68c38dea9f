/*
 * Gson data holder for one timeline entry; each @SerializedName maps a JSON key onto the
 * same-named field. The adapter reads Name as the row title and CreateDateTime as the date, which
 * must match its "yyyy-MM-dd'T'HH:mm:ss" pattern.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.InfoOpenDispute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeLineModel {

    /**
     * If the JSON lacks this key, the int stays 0 and the missing string fields stay null.
     */
    @SerializedName("RefundInformationID")
    @Expose
    private int RefundInformationID;


    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("CreateDateTime")
    @Expose
    private String CreateDateTime;

    public int getRefundInformationID() {
        return RefundInformationID;
    }

    public void setRefundInformationID(int refundInformationID) {
        RefundInformationID = refundInformationID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }
}

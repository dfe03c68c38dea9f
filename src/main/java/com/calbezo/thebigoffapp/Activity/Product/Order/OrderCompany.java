/*
 * Gson model for a buyer's company details (name, fiscal, business and TVSH numbers). Each field
 * is mapped by @SerializedName to a JSON key of the same name and marked with @Expose, so Gson
 * setups that keep only exposed fields still include it.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderCompany {

    @SerializedName("CompanyName")
    @Expose
    private String CompanyName;

    @SerializedName("FixalNumber")
    @Expose
    private String FixalNumber;
    @SerializedName("BusinessNumber")
    @Expose
    private String BusinessNumber;

    @SerializedName("TVSHNumber")
    @Expose
    private String TVSHNumber;


    /**
     * The arguments are stored in the same order as the JSON fields: name, fiscal number, business
     * number, then TVSH number.
     */
    public OrderCompany(String name,String fiksal,String business, String tvsh)
    {
        CompanyName=name;
        FixalNumber=fiksal;
        BusinessNumber=business;
        TVSHNumber=tvsh;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getFixalNumber() {
        return FixalNumber;
    }

    public void setFixalNumber(String fixalNumber) {
        FixalNumber = fixalNumber;
    }

    public String getBusinessNumber() {
        return BusinessNumber;
    }

    public void setBusinessNumber(String businessNumber) {
        BusinessNumber = businessNumber;
    }

    public String getTVSHNumber() {
        return TVSHNumber;
    }

    public void setTVSHNumber(String TVSHNumber) {
        this.TVSHNumber = TVSHNumber;
    }


}

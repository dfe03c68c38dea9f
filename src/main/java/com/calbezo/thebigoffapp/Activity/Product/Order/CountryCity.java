/*
 * Gson-mapped country entry with code, language code, name, dialling code, display index and its
 * list of City entries. Each field's SerializedName string must match the server's key exactly,
 * including the spelling and case of LanguaneCode and cityCode.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryCity {
    @SerializedName("CountryCode")
    @Expose
    private String CountryCode;
    @SerializedName("LanguaneCode")
    @Expose
    private String LanguaneCode;
    @SerializedName("CountryName")
    @Expose
    private String CountryName;
    /**
     * Boxed Integer, so it stays null when the key is absent, where an int field would read 0.
     */
    @SerializedName("Index")
    @Expose
    private Integer Index;
    /**
     * The lowercase key holds the country's cities; the list stays null if the key is missing.
     */
    @SerializedName("cityCode")
    @Expose
    private List<City> cityCode = null;

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getLanguaneCode() {
        return LanguaneCode;
    }

    public void setLanguaneCode(String languaneCode) {
        LanguaneCode = languaneCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getDiallingCode() {
        return DiallingCode;
    }

    public void setDiallingCode(String diallingCode) {
        DiallingCode = diallingCode;
    }

    public Integer getIndex() {
        return Index;
    }

    public void setIndex(Integer index) {
        Index = index;
    }

    /**
     * Declared after the accessors, but Gson maps fields wherever they appear in the class.
     */
    @SerializedName("DiallingCode")
    @Expose
    private String DiallingCode;

    public List<City> getCityCode() {
        return cityCode;
    }

    public void setCityCode(List<City> cityCode) {
        this.cityCode = cityCode;
    }

}

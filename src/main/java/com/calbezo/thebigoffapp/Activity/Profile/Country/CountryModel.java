/*
 * Gson data holder for one country entry returned by the server, with plain getters and setters.
 * @SerializedName ties each field to its exact JSON key, so renaming a field does not change the
 * wire format. @Expose keeps the fields included when Gson is set to exclude unannotated fields.
 * Every value, including Index, is held as a String.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryModel {

    @SerializedName("Index")
    @Expose
    private String Index;
    @SerializedName("CountryName")
    @Expose
    private String CountryName;
    @SerializedName("CountryCode1")
    @Expose
    private String CountryCode1;
    @SerializedName("LanguageCode")
    @Expose
    private String LanguageCode;
    @SerializedName("DiallingCode")
    @Expose
    private String DiallingCode;

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        this.CountryName = countryName;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        this.Index = index;
    }

    public String getCountryCode1() {
        return CountryCode1;
    }

    public void setCountryCode1(String countryCode1) {
        this.CountryCode1 = countryCode1;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.LanguageCode = languageCode;
    }

    public String getDiallingCode() {
        return DiallingCode;
    }

    public void setDiallingCode(String DiallingCode) {
        this.DiallingCode = DiallingCode;
    }


}

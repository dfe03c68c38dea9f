/*
 * Gson-mapped city entry with a numeric code, a language code and a name; it has no setters, so
 * its values come only from deserialization.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City
{
    @SerializedName("CityCode")
    @Expose
    private int CityCode;
    @SerializedName("LanguageCode")
    @Expose
    private String LanguageCode;
    @SerializedName("CityName")
    @Expose
    private String CityName;

    public int getCityCode()
    {
        return CityCode;
    }

    public String getCityName()
    {
        return CityName;
    }

    public String getLanguageCode()
    {
        return LanguageCode;
    }

}

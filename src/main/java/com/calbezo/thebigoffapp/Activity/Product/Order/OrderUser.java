/*
 * Gson-mapped user details for an order: name, surname, address, phone number, city and country,
 * each stored as a String. The JSON keys match the capitalized field names.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderUser {
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Surname")
    @Expose
    private String Surname;
    @SerializedName("Address")
    @Expose
    private String Address;
    @SerializedName("PhoneNumber")
    @Expose
    private String PhoneNumber;
    @SerializedName("City")
    @Expose
    private String City;
    @SerializedName("Country")
    @Expose
    private String Country;

    /**
     * All six arguments are Strings, so swapping two of them still compiles; the required order is
     * name, surname, address, phone number, city, country.
     */
    public OrderUser(String name, String surname, String address, String phoneNumber, String city, String country) {
        Name = name;
        Surname = surname;
        Address = address;
        PhoneNumber = phoneNumber;
        City = city;
        Country = country;
    }
    /**
     * Getters and setters neither check nor change values, so nulls from the JSON pass through.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }
}

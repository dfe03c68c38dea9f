/*
 * Holds address data exchanged with the server as JSON, which Gson maps through the SerializedName
 * keys. AddressModel and its nested AddressGet carry the same contact, street, city, zip, mobile,
 * supplier and Selected fields. AddressGet adds the UserDetailsID that AddressAdapter and
 * AddressesActivity use to delete or select an address on the server. AddressGet is also
 * Parcelable, so a whole address can travel in an Intent extra; its parcel constructor must read
 * fields in exactly the order writeToParcel writes them. Both no-argument constructors preset
 * ZipCode to 10000.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order.Address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An address without a server id, in the same JSON shape as AddressGet apart from UserDetailsID.
 */
public class AddressModel {

    /**
     * Each SerializedName gives the exact JSON key, so renaming a Java field leaves the wire
     * format unchanged but editing the annotation changes it. Expose matters when Gson is built to
     * exclude fields without that annotation.
     */
    @SerializedName("SupplierCountry")
    @Expose
    private String SupplierCountry;

    @SerializedName("ContactName")
    @Expose
    private String ContactName;

    @SerializedName("Country")
    @Expose
    private String Country;

    @SerializedName("StreetAddress")
    @Expose
    private String StreetAddress;

    @SerializedName("StreetAddress1")
    @Expose
    private String StreetAddress1;

    @SerializedName("City")
    @Expose
    private String City;

    /**
     * Held as an int, so a code written with a leading zero, such as 01000, is stored and sent as
     * 1000.
     */
    @SerializedName("ZipCode")
    @Expose
    private int ZipCode;

    @SerializedName("Mobile")
    @Expose
    private String Mobile;

    @SerializedName("SupplierName")
    @Expose
    private String SupplierName;

    @SerializedName("SupplierNumber")
    @Expose
    private String SupplierNumber;

    @SerializedName("SupplierAddress")
    @Expose
    private String SupplierAddress;

    @SerializedName("SupplierCity")
    @Expose
    private String SupplierCity;

    @SerializedName("SupplierMobile")
    @Expose
    private String SupplierMobile;

    /**
     * Primitive, so JSON without this key leaves it false.
     */
    @SerializedName("Selected")
    @Expose
    private boolean Selected;

    public String getSupplierCountry() {
        return SupplierCountry;
    }

    public void setSupplierCountry(String supplierCountry) {
        SupplierCountry = supplierCountry;
    }

    /**
     * Gson uses a no-argument constructor when one exists, so JSON without a ZipCode key keeps
     * 10000 instead of 0; a plain new AddressModel() gets the same default.
     */
    public AddressModel(){
        this.ZipCode = 10000;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getStreetAddress() {
        return StreetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        StreetAddress = streetAddress;
    }

    public String getStreetAddress1() {
        return StreetAddress1;
    }

    public void setStreetAddress1(String streetAddress1) {
        StreetAddress1 = streetAddress1;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public int getZipCode() {
        return ZipCode;
    }

    public void setZipCode(int zipCode) {
        ZipCode = zipCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getSupplierNumber() {
        return SupplierNumber;
    }

    public void setSupplierNumber(String supplierNumber) {
        SupplierNumber = supplierNumber;
    }

    public String getSupplierAddress() {
        return SupplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        SupplierAddress = supplierAddress;
    }

    public String getSupplierCity() {
        return SupplierCity;
    }

    public void setSupplierCity(String supplierCity) {
        SupplierCity = supplierCity;
    }

    public String getSupplierMobile() {
        return SupplierMobile;
    }

    public void setSupplierMobile(String supplierMobile) {
        SupplierMobile = supplierMobile;
    }

    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    /**
     * Address as read from the server, with its UserDetailsID; being Parcelable lets
     * AddressAdapter put it into the edit screen's Intent.
     */
    public static class AddressGet implements Parcelable {

        /**
         * Server key of the address. AddressAdapter finds and deletes rows by it, and
         * AddressesActivity selects by it; a missing key leaves 0.
         */
        @SerializedName("UserDetailsID")
        @Expose
        private int UserDetailsID;

        @SerializedName("ContactName")
        @Expose
        private String ContactName;

        @SerializedName("Country")
        @Expose
        private String Country;

        @SerializedName("StreetAddress")
        @Expose
        private String StreetAddress;

        @SerializedName("StreetAddress1")
        @Expose
        private String StreetAddress1;

        @SerializedName("City")
        @Expose
        private String City;

        @SerializedName("ZipCode")
        @Expose
        private int ZipCode;

        @SerializedName("Mobile")
        @Expose
        private String Mobile;

        @SerializedName("SupplierName")
        @Expose
        private String SupplierName;

        @SerializedName("SupplierNumber")
        @Expose
        private String SupplierNumber;

        @SerializedName("SupplierAddress")
        @Expose
        private String SupplierAddress;

        @SerializedName("SupplierCity")
        @Expose
        private String SupplierCity;

        @SerializedName("SupplierCountry")
        @Expose
        private String SupplierCountry;

        @SerializedName("SupplierMobile")
        @Expose
        private String SupplierMobile;

        /**
         * Drives the radio mark in the list; AddressesActivity sends a select request only when
         * this is false.
         */
        @SerializedName("Selected")
        @Expose
        private boolean Selected;

        /**
         * As in AddressModel, JSON lacking ZipCode keeps 10000; an object built from a parcel
         * instead takes whatever ZipCode was written.
         */
        public AddressGet(){
            this.ZipCode = 10000;
        }

        /**
         * Rebuilds an address from a parcel made by writeToParcel. Values are positional: reading
         * them in another order would put, say, the Country text into ContactName. So any field
         * added here must go at the same place in writeToParcel.
         */
        protected AddressGet(Parcel in) {
            UserDetailsID = in.readInt();
            ContactName = in.readString();
            Country = in.readString();
            StreetAddress = in.readString();
            StreetAddress1 = in.readString();
            City = in.readString();
            ZipCode = in.readInt();
            Mobile = in.readString();
            SupplierName = in.readString();
            SupplierNumber = in.readString();
            SupplierAddress = in.readString();
            SupplierCity = in.readString();
            SupplierCountry = in.readString();
            SupplierMobile = in.readString();
            // Selected travels as one byte, 1 for true and 0 for false; any nonzero byte reads
            // back as true.
            Selected = in.readByte() != 0;
        }

        /**
         * Writes every field in the order the parcel constructor reads them; writeString and
         * readString carry a null String through as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(UserDetailsID);
            dest.writeString(ContactName);
            dest.writeString(Country);
            dest.writeString(StreetAddress);
            dest.writeString(StreetAddress1);
            dest.writeString(City);
            dest.writeInt(ZipCode);
            dest.writeString(Mobile);
            dest.writeString(SupplierName);
            dest.writeString(SupplierNumber);
            dest.writeString(SupplierAddress);
            dest.writeString(SupplierCity);
            dest.writeString(SupplierCountry);
            dest.writeString(SupplierMobile);
            dest.writeByte((byte) (Selected ? 1 : 0));
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild the class from a parcel, for
         * example when an Intent extra holding it is read back; unmarshalling fails without it.
         */
        public static final Creator<AddressGet> CREATOR = new Creator<AddressGet>() {
            @Override
            public AddressGet createFromParcel(Parcel in) {
                return new AddressGet(in);
            }

            @Override
            public AddressGet[] newArray(int size) {
                // Used for typed arrays of this class; every slot starts as null.
                return new AddressGet[size];
            }
        };

        public String getSupplierCountry() {
            return SupplierCountry;
        }

        public void setSupplierCountry(String supplierCountry) {
            SupplierCountry = supplierCountry;
        }

        /**
         * Returns the same field as getSelected; both accessor names exist.
         */
        public boolean isSelected() {
            return Selected;
        }

        public int getUserDetailsID() {
            return UserDetailsID;
        }

        public void setUserDetailsID(int userDetailsID) {
            UserDetailsID = userDetailsID;
        }

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String contactName) {
            ContactName = contactName;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public String getStreetAddress() {
            return StreetAddress;
        }

        public void setStreetAddress(String streetAddress) {
            StreetAddress = streetAddress;
        }

        public String getStreetAddress1() {
            return StreetAddress1;
        }

        public void setStreetAddress1(String streetAddress1) {
            StreetAddress1 = streetAddress1;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public int getZipCode() {
            return ZipCode;
        }

        public void setZipCode(int zipCode) {
            ZipCode = zipCode;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(String supplierName) {
            SupplierName = supplierName;
        }

        public String getSupplierNumber() {
            return SupplierNumber;
        }

        public void setSupplierNumber(String supplierNumber) {
            SupplierNumber = supplierNumber;
        }

        public String getSupplierAddress() {
            return SupplierAddress;
        }

        public void setSupplierAddress(String supplierAddress) {
            SupplierAddress = supplierAddress;
        }

        public String getSupplierCity() {
            return SupplierCity;
        }

        public void setSupplierCity(String supplierCity) {
            SupplierCity = supplierCity;
        }

        public String getSupplierMobile() {
            return SupplierMobile;
        }

        public void setSupplierMobile(String supplierMobile) {
            SupplierMobile = supplierMobile;
        }

        public boolean getSelected() {
            return Selected;
        }

        public void setSelected(boolean selected) {
            Selected = selected;
        }

        /**
         * Lists only the id, contact name, street, city and Selected, leaving out the mobile
         * number, zip and supplier fields.
         */
        @Override
        public String toString() {
            return "AddressGet{" +
                    "UserDetailsID=" + UserDetailsID +
                    ", ContactName='" + ContactName + '\'' +
                    ", StreetAddress='" + StreetAddress + '\'' +
                    ", City='" + City + '\'' +
                    ", Selected=" + Selected +
                    '}';
        }
    }
}

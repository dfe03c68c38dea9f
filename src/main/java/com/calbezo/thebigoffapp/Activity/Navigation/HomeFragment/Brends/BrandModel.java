/*
 * Holds one brand entry as three strings. The picture is loaded by Glide, the name is used for
 * display, and the supplier ID is passed to the business profile screen as the "SupplierID" extra
 * when a brand is tapped.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

public class BrandModel {
    private String Picture;

    private String Name;

    private String SupplierID;

    public String getPicture ()
    {
        return Picture;
    }

    public void setPicture (String Picture)
    {
        this.Picture = Picture;
    }

    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getSupplierID ()
    {
        return SupplierID;
    }

    public void setSupplierID (String SupplierID)
    {
        this.SupplierID = SupplierID;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Picture = "+Picture+", Name = "+Name+", SupplierID = "+SupplierID;
    }
}

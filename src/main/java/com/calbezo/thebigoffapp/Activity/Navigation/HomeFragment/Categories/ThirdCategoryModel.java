/*
 * Holds one sub-category's ids, name and icon; only the icon has a setter, and the other fields
 * are read through getters.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

public class ThirdCategoryModel {
    private int SubCategoryID;
    private int CategorySecondaryID;
    private String Name;
    private String Icon;


    public String getName() {
        return Name;
    }

    public int getSubCategoryID() {
        return SubCategoryID;
    }


    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
    public int getCategorySecondaryID(){
        return CategorySecondaryID;
    }
}

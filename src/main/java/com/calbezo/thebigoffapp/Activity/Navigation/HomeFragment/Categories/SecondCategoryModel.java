/*
 * Holds one secondary category as returned for a primary category: its name, ID, icon and a
 * subcategory ID.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

public class SecondCategoryModel {

    private String Name;
    private int CategorySecondaryID;
    private String Icon;
    private int SubCategoryID;


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * This pair and getCategorySecondaryID/setCategorySecondaryID read and write the same
     * CategorySecondaryID field; PrimaryCategories uses this spelling for the extra it sends.
     */
    public int getCategorySenondaryID() {
        return CategorySecondaryID;
    }

    public void setCategorySenondaryID(int CategorySenondaryID) {
        this.CategorySecondaryID = CategorySenondaryID;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public int getCategorySecondaryID() {
        return CategorySecondaryID;
    }

    public void setCategorySecondaryID(int CategorySecondaryID) {
        this.CategorySecondaryID = CategorySecondaryID;
    }

    public int getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(int SubCategoryID) {
        this.SubCategoryID = SubCategoryID;
    }

    @Override
    public String toString() {
        // The text leaves out SubCategoryID and labels the ID with the CategorySenondaryID
        // spelling.
        return
                "ClassPojo [Name = " + Name + ", CategorySenondaryID = " + CategorySecondaryID + ", Icon = " + Icon + "]";
    }
}

/*
 * Holds one primary category: its name, its ID and its icon, which the list adapter loads with
 * Glide.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

public class PrimaryCategoryModel {

    private String Name;
    /**
     * Kept as text; callers convert it with Integer.valueOf.
     */
    private String CategoryPrimaryID;
    private String Icon;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCategoryPrimaryID() {
        return CategoryPrimaryID;
    }

    public void setCategoryPrimaryID(String CategoryPrimaryID) {
        this.CategoryPrimaryID = CategoryPrimaryID;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }
}

/*
 * Holds one category from the server list: id, business count, name and icon value, plus two
 * independent flags. Like is set by the adapter's taps and starts false, since the constructor
 * does not set it. selectedCategory is the flag ChoosePreferences reads when saving.
 */
package com.calbezo.thebigoffapp.Activity.Preferences;

public class PreferencesModel {

    private int CategoryPrimaryID, Count;
    private String Name, Icon;
    private boolean selectedCategory, Like;

    public PreferencesModel(int CategoryPrimaryID, int Count, String Name, String Icon, boolean selectedCategory) {
        this.CategoryPrimaryID = CategoryPrimaryID;
        this.Count = Count;
        this.Name = Name;
        this.Icon = Icon;
        this.selectedCategory = selectedCategory;
    }

    public int getCategoryPrimaryId() {
        return CategoryPrimaryID;
    }

    public void setCategoryPrimaryId(int CategoryPrimaryID) {
        this.CategoryPrimaryID = CategoryPrimaryID;
    }

    /**
     * Returns the business count that each card shows beside the businesses label.
     */
    public int getCounti() {
        return Count;
    }

    public void setCounti(int count) {
        this.Count = count;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public boolean isSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(boolean selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public boolean getLike() {
        return Like;
    }

    public void setLike(boolean like) {
        Like = like;
    }
}

/*
 * Data holder for one supplier in the business grid: logo URL, company name, supplier ID and
 * category arrays, plus two flags. Like drives the selection mark and getLikes. BusinessAdapter
 * sets selectedBusiness together with Like on every tap.
 */
package com.calbezo.thebigoffapp.Activity.Business;

import java.util.ArrayList;

public class BusinessModel {

    private String Logo;
    private String CompanyName;
    private boolean selectedBusiness;
    private boolean Like;
    private ArrayList[] Categories;
    /**
     * This ID is what gets collected into the selection list and sent to the server.
     */
    private int SupplierID;

    public ArrayList[] getCategories() {
        return Categories;
    }

    public void setCategories(ArrayList[] categories) {
        Categories = categories;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public boolean isSelectedBusiness() {
        return selectedBusiness;
    }

    public void setSelectedBusiness(boolean selectedBusiness) {
        this.selectedBusiness = selectedBusiness;
    }

    public boolean isLike() {
        return Like;
    }

    public void setLike(boolean like) {
        Like = like;
    }
}

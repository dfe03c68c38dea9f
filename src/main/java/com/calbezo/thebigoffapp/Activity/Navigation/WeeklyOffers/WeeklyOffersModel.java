/*
 * Plain data holder for one offered product, with supplier and product IDs, picture, name,
 * description, unit price, an integer discount, a discount-available flag, company name and MSRP.
 * Values go in through the full constructor or through setters after the no-argument constructor.
 * Nothing is validated or derived, and each getter returns exactly what was last stored.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers;

public class WeeklyOffersModel {
    private int SupplierId;
    private int ProductID;
    private String Picture;
    private String ProductName;
    private String ProductDescription;
    /**
     * Prices are doubles, while Discount is an int, so any fractional discount has to be rounded
     * before it is stored here.
     */
    private double UnitPrice;
    private  int Discount;
    private boolean DiscountAvailable;
    private String CompanyName;
    private double MSRP;

    /**
     * Parameters follow the constructor's own order, so callers must pass supplier ID before
     * product ID and unit price before discount.
     */
    public WeeklyOffersModel(int supplierId, int productID, String picture, String productName, String productDescription,
                             double unitPrice, int discount, boolean discountAvailable, String companyName, double MSRP) {
        SupplierId = supplierId;
        ProductID = productID;
        Picture = picture;
        ProductName = productName;
        ProductDescription = productDescription;
        UnitPrice = unitPrice;
        Discount = discount;
        DiscountAvailable = discountAvailable;
        CompanyName = companyName;
        // Only MSRP needs this, because the parameter has the same name as the field; the other
        // parameters differ in case from their fields.
        this.MSRP = MSRP;
    }

    /**
     * Leaves every field at its Java default: 0 for numbers, null for strings and false for
     * DiscountAvailable, until setters run.
     */
    public WeeklyOffersModel() {
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public double getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        UnitPrice = unitPrice;
    }

    public int getDiscount() {
        return Discount;
    }

    /**
     * Stores any value unchanged, including negative numbers or values above 100.
     */
    public void setDiscount(int discount) {
        Discount = discount;
    }

    public boolean isDiscountAvailable() {
        return DiscountAvailable;
    }

    public void setDiscountAvailable(boolean discountAvailable) {
        DiscountAvailable = discountAvailable;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public double getMSRP() {
        return MSRP;
    }

    public void setMSRP(double MSRP) {
        this.MSRP = MSRP;
    }
}

/*
 * Holds one home-slider entry: its image URL, descriptive IDs, and the type and supplier ID that
 * the slider adapter reads to choose a profile screen on tap.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

public class HomeSliderModel {
    private String SliderDescripiton;
    private String ProductID;
    private String SliderImage;
    private String SliderID;
    private int SupplierID;
    /**
     * Type and SupplierID have no setters here; the slider adapter reads Type as 1 for the food
     * profile and 0 for the general profile.
     */
    private int Type;

    public int getType() {
        return Type;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public String getSliderDescripiton() {
        return SliderDescripiton;
    }

    public void setSliderDescripiton(String sliderDescripiton) {
        this.SliderDescripiton = sliderDescripiton;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        this.ProductID = productID;
    }

    public String getSliderImage() {
        return SliderImage;
    }

    public void setSliderImage(String sliderImage) {
        this.SliderImage = sliderImage;
    }

    public String getSliderID() {
        return SliderID;
    }

    public void setSliderID(String sliderID) {this.SliderID = sliderID; }

    @Override
    public String toString() {
        // SupplierID and Type are left out of this text.
        return "ClassPojo [SliderDescripiton = " + SliderDescripiton + ", ProductID = " + ProductID + ", SliderImage = " + SliderImage + ", SliderID = " + SliderID + "]";
    }

}

/*
 * Models an order request and the cart items behind it. ShippingCart and its nested
 * ProductDetailsOrder carry Gson names that match the request keys, with a single product line per
 * ShippingCart. TempProductDetailsOrder has no Gson annotations and holds an item's display and
 * pricing data, including an optional promotional code response. Unset int fields stay 0 and are
 * written as 0, while null strings are left out of the JSON under Gson's default settings.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Product.promotionalcode.PromotionalCodeResponds;

public class ShippingCart {
    @SerializedName("UserDetailsID")
    private int UserDetailsID;
    @Expose
    @SerializedName("PostID")
    private int PostID;
    /**
     * Not set by the full constructor. It stays null until setPromotionalCode is called, and a
     * null value is omitted from the JSON by default.
     */
    @Expose
    @SerializedName("PromotionalCode")
    private String PromotionalCode;
    @Expose
    @SerializedName("PaymentID")
    private int PaymentID;
    @Expose
    @SerializedName("Comment")
    private String Comment;

    /**
     * The single product line of this order; if it is null, default Gson writes no ProductDetails
     * key.
     */
    @Expose
    @SerializedName("ProductDetails")
    private ProductDetailsOrder ProductDetails;

    public ShippingCart(){

    };

    /**
     * Sets every request field except PromotionalCode.
     */
    public ShippingCart(int userDetailsID, int postID, int paymentID, String comment, ProductDetailsOrder productDetails) {
        UserDetailsID = userDetailsID;
        PostID = postID;
        PaymentID = paymentID;
        Comment = comment;
        ProductDetails = productDetails;
    }

    public ProductDetailsOrder getProductDetails() {
        return ProductDetails;
    }

    public void setProductDetails(ProductDetailsOrder productDetails) {
        ProductDetails = productDetails;
    }

    public int getUserDetailsID() {
        return UserDetailsID;
    }

    public void setUserDetailsID(int userDetailsID) {
        UserDetailsID = userDetailsID;
    }

    public int getPostID() {
        return PostID;
    }

    public void setPostID(int postID) {
        PostID = postID;
    }

    public int getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(int paymentID) {
        PaymentID = paymentID;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getPromotionalCode() {
        return PromotionalCode;
    }

    public void setPromotionalCode(String promotionalCode) {
        PromotionalCode = promotionalCode;
    }

    /**
     * Request shape of one product line: the product variant, its color and size, a coupon and the
     * quantity. CouponID is an int, so leaving it unset sends 0.
     */
    public static class ProductDetailsOrder {
        @Expose
        @SerializedName("ProductDetailsID")
        private int ProductDetailsID;
        @Expose
        @SerializedName("Color")
        private String Color;
        @Expose
        @SerializedName("Size")
        private String Size;
        @Expose
        @SerializedName("CouponID")
        private int CouponID;
        @Expose
        @SerializedName("Quantity")
        private int Quantity;

        public int getProductDetailsID() {
            return ProductDetailsID;
        }

        public void setProductDetailsID(int productDetailsID) {
            ProductDetailsID = productDetailsID;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public int getCouponID() {
            return CouponID;
        }

        public void setCouponID(int couponID) {
            CouponID = couponID;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }
    }

    public static class TempProductDetailsOrder {
        private String Name;
        private String Photo;
        private int ProductDetailsID;
        private String Color;
        private String Size;
        private int Quantity;
        private int CouponID;
        private double Price;
        private int Stock;
        private double Taxes;
        private PromotionalCodeResponds promotionalCodeResponds;

        public double getTaxes() {
            return Taxes;
        }

        public void setTaxes(double taxes) {
            Taxes = taxes;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public int getStock() {
            return Stock;
        }

        public void setStock(int stock) {
            Stock = stock;
        }

        public int getProductDetailsID() {
            return ProductDetailsID;
        }

        public void setProductDetailsID(int productDetailsID) {
            ProductDetailsID = productDetailsID;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public int getCouponID() {
            return CouponID;
        }

        public void setCouponID(int couponID) {
            CouponID = couponID;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        @Nullable
        public PromotionalCodeResponds getPromotionalCodeResponds() {
            return promotionalCodeResponds;
        }

        public void setPromotionalCodeResponds(PromotionalCodeResponds promotionalCodeResponds) {
            this.promotionalCodeResponds = promotionalCodeResponds;
        }

        /**
         * Includes only the ID, color, size, quantity and price. Name, photo, coupon, stock, taxes
         * and the promotional code response are left out of the text.
         */
        @Override
        public String toString() {
            return "TempProductDetailsOrder{" +
                    "ProductDetailsID=" + ProductDetailsID +
                    ", Color='" + Color + '\'' +
                    ", Size='" + Size + '\'' +
                    ", Quantity=" + Quantity +
                    ", Price=" + Price +
                    '}';
        }
    }
}

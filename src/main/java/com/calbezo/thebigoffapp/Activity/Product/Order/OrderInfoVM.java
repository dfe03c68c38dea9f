/*
 * Gson-mapped holder for the choices offered at checkout: shipping methods under the JSON key
 * "Posts", payment methods under "Payments", and two bank lists split by whether installments are
 * offered. Each list is null until it is deserialized or set. The getters hand back the stored
 * list itself, so a caller that changes it changes this object.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Product.Order.Bank.BankModel;

import java.util.List;

public class OrderInfoVM{
    @SerializedName("Posts")
    @Expose
    private List<ShippingMethodModel> Posts ;
    @SerializedName("Payments")
    @Expose
    private List<PaymentModel> Payments ;
    @SerializedName("BanksWithInstallments")
    @Expose
    private List<BankModel> BanksWithInstallments;
    @SerializedName("BanksWithoutInstallments")
    @Expose
    private List<BankModel> BanksWithoutInstallments;

    public List<ShippingMethodModel> getPosts() {
        return Posts;
    }

    public void setPosts(List<ShippingMethodModel> posts) {
        Posts = posts;
    }

    public List<PaymentModel> getPayments() {
        return Payments;
    }

    public void setPayments(List<PaymentModel> payments) {
        Payments = payments;
    }

    public List<BankModel> getBanksWithInstallments() {
        return BanksWithInstallments;
    }

    public void setBanksWithInstallments(List<BankModel> banksWithInstallments) {
        BanksWithInstallments = banksWithInstallments;
    }

    public List<BankModel> getBanksWithoutInstallments() {
        return BanksWithoutInstallments;
    }

    public void setBanksWithoutInstallments(List<BankModel> banksWithoutInstallments) {
        BanksWithoutInstallments = banksWithoutInstallments;
    }
}

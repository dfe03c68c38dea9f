/*
 * Runs a three-step checkout (shipping method, payment, order acceptance) and holds the order's
 * shared state in static fields that the step fragments read and write. onCreate resets the lists,
 * reads the "From" extra to tell a direct single-product purchase ("Direct", copied into
 * detailsOrder) from a basket order, and starts the country-city and order-info requests. The
 * order-info response replaces the payment, shipping-method and bank lists. The static show*
 * methods swap the fragment in the holder and switch the step icons. onDestroy clears the static
 * view references only when they still belong to this instance.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbezo.thebigoffapp.Activity.Product.Order.Bank.BankModel;
import com.calbezo.thebigoffapp.Activity.Product.promotionalcode.PromotionalCodeResponds;
import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryModel;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends AppCompatActivity {

    //Views
    public static ImageView   order_address,
            order_payment,
            order_accept;

    /**
     * Created once in onCreate and enqueued at most once, because a Retrofit Call can only be
     * executed a single time.
     */
    private Call<OrderInfoVM> orderInfoVMCall;


    private Call<List<City>> listCall;
    private Call<List<CountryModel>> callCountries;
    private Call<List<CountryCity>> listCallCountryCity;


    /**
     * Replaced as a whole by the order-info response; until that arrives it is the empty list
     * created in onCreate.
     */
    public static ArrayList<PaymentModel> orderPaymentArrayList;
    public static ArrayList<BankModel>banksWithInstallments, banksWithoutInstallments;
    private ApiEndpoints  apiEndpoints;
    public static ArrayList<ShippingMethodModel> shippingMethodModelList;

    public static List<City> cities;
    public static List<CountryModel> countries;
    public static List<CountryCity>countryCities;


    /**
     * Customer and optional company details, copied in from the address form's fields by
     * OrderAddressFragment.initialize.
     */
    public static String
            Emri,
            Mbiemri,
            Adresa1,
            NrTelefonit,
            Shteti,
            Qyteti,
            EmriKompanise,
            NrFiskal,
            NrBusiness,
            NrTvsh,
            Koment;

    public static String PromotionalCode;

    public static int UserDetailsID, STOCK;


    /**
     * Set only for a "Direct" purchase and cleared again in onDestroy.
     */
    public static ShippingCart.TempProductDetailsOrder detailsOrder;


    public static FragmentManager fragmentManager;

    public static OrderShippingMethodFragment order;
    public static OrderPayment orderPayment;
    public static OrderAcceptFragment orderAcceptFragment;

    /**
     * Static, so when the intent has no "From" extra it keeps the value left by an earlier
     * OrderActivity.
     */
    public static String FROM = "";




    //Prefs
    private SharedPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Initialize
        PromotionalCode = null;
        // New lists on every onCreate, so data left in these static fields by an earlier checkout
        // is not reused.
        orderPaymentArrayList = new ArrayList<>();
        shippingMethodModelList = new ArrayList<>();
        banksWithInstallments = new ArrayList<>();
        banksWithoutInstallments = new ArrayList<>();
        initPayments();

        //Shared Preferences
        prefs = SharedPrefs.getSharedPrefs(this);

        //Retrofit
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        // The stored user token is sent as a bearer Authorization value.
        listCall = apiEndpoints.getCities("application/json", "bearer " + prefs.getUserToken());
        orderInfoVMCall = apiEndpoints.getOrderInfo("application/json","bearer " + prefs.getUserToken());
        callCountries = apiEndpoints.getStates();
        listCallCountryCity = apiEndpoints.getCountryCity();


        Intent i = getIntent();
        // The null check has to come first, because calling equals on a missing extra would throw.
        if (i.getStringExtra("From") != null) {
            if (i.getStringExtra("From").equals("Direct")) {
                FROM = "Direct";
                detailsOrder = null;
                // A fresh object is built for each direct purchase; missing int and double extras
                // default to 0.
                detailsOrder = new ShippingCart.TempProductDetailsOrder();
                detailsOrder.setProductDetailsID(i.getIntExtra("ProductDetailsID", 0));
                detailsOrder.setColor(i.getStringExtra("ProductColor"));
                detailsOrder.setSize(i.getStringExtra("ProductSize"));

                detailsOrder.setQuantity(i.getIntExtra("ProductQuantity", 0));
                detailsOrder.setStock(i.getIntExtra("ProductStock", 0));

                detailsOrder.setName(i.getStringExtra("ProductName"));
                detailsOrder.setPrice(i.getDoubleExtra("ProductPrice", 0));
                detailsOrder.setPhoto(i.getStringExtra("ProductPhoto"));
                detailsOrder.setTaxes(i.getDoubleExtra("Taxes", 0));

                // getParcelableExtra returns null when no "PromotionalCode" extra was sent, so the
                // order then has no promotional code.
                detailsOrder.setPromotionalCodeResponds((PromotionalCodeResponds) i.getParcelableExtra("PromotionalCode"));

            } else {
                FROM = "Basket";
            }
        }

        cities = new ArrayList<>();
        countries = new ArrayList<>();
        // Despite its name, this fetches the country-with-cities list into countryCities.
        getCountries();
        CallOrderInfo();

        order_address = (ImageView) findViewById(R.id.order_address);
        order_payment = (ImageView) findViewById(R.id.order_payment);
        order_accept = (ImageView) findViewById(R.id.order_accept);

        // Kept statically because the static setFragment needs a manager without an activity
        // instance.
        fragmentManager = getSupportFragmentManager();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //Adding at default shipping fragment
        order = new OrderShippingMethodFragment();
        orderPayment = new OrderPayment();
        orderAcceptFragment = new OrderAcceptFragment();

        FragmentTransaction trasnsaction = fragmentManager.beginTransaction();
        // The first step is added; every later step switch goes through setFragment, which
        // replaces it.
        trasnsaction.add(R.id.order_fragment_holder, order, "info");
        trasnsaction.commit();

        order_address.setBackgroundResource(R.drawable.order_address_clicked);

        // Tapping the address icon always returns the user to the shipping-method step.
        order_address.setOnClickListener(view -> showShippingMethod());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailsOrder = null;
        // A newer OrderActivity may already have overwritten these static fields, so they are
        // cleared only when the manager is still this instance's.
        if (fragmentManager == getSupportFragmentManager()) {
            order_address = null;
            order_payment = null;
            order_accept = null;
            fragmentManager = null;
        }
    }

    /**
     * Skips the request entirely when there is no network, which leaves the empty lists from
     * onCreate in place.
     */
    private void CallOrderInfo() {
        if (CheckNetwork.isInternetAvailable(this.getApplicationContext())) {
            orderInfoVMCall.enqueue(new Callback<OrderInfoVM>() {
                @Override
                public void onResponse(Call<OrderInfoVM> call, Response<OrderInfoVM> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            // Unchecked casts replace each shared list with the list from the
                            // response body.
                            orderPaymentArrayList = (ArrayList) response.body().getPayments();
                            shippingMethodModelList = (ArrayList) response.body().getPosts();
                            banksWithInstallments = (ArrayList) response.body().getBanksWithInstallments();
                            banksWithoutInstallments = (ArrayList) response.body().getBanksWithoutInstallments();
                        }
                    }
                }

                // Failures are ignored, so the previous lists stay as they were.
                @Override
                public void onFailure(Call<OrderInfoVM> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Stores the city list from the server in the static cities field on a 200 response.
     */
    private void getcities() {

        listCall.enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        cities = response.body();

                    }
                }

            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {


            }
        });
    }

    /**
     * Loads the country list with its cities into the static countryCities field; failures are
     * ignored.
     */
    private void getCountries() {
        listCallCountryCity.enqueue(new Callback<List<CountryCity>>() {
            @Override
            public void onResponse(Call<List<CountryCity>> call, Response<List<CountryCity>> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        countryCities = response.body();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CountryCity>> call, Throwable t) {

            }
        });
    }

    //Clears the payment methods list
    private void initPayments() {
        orderPaymentArrayList.clear();
    }


    /**
     * Counts the clicked payments and returns true if at least one is clicked; for example, three
     * payments with one clicked give c = 1 and true, while an empty list gives false.
     */
    public static boolean allFalseOrTruePayments(){
        boolean b = false;
        Integer c = 0;
        for(int i = 0; i < orderPaymentArrayList.size(); i++) {
            if (orderPaymentArrayList.get(i).isClicked())
                c++;
        }
        if(c > 0)
            b = true;

        return b;
    }


    /**
     * Uses replace without adding to the back stack, so the Back key does not step back through
     * the fragments.
     */
    private static void setFragment(Fragment fragment){
        FragmentTransaction trasnsaction = fragmentManager.beginTransaction();
        trasnsaction.replace(R.id.order_fragment_holder,fragment,null);
        trasnsaction.commit();
    }

    /**
     * Highlights the first icon, dims the other two, and shows the shipping-method fragment.
     */
    public static void showShippingMethod(){
        order_address.setImageResource(R.drawable.order_address_clicked);
        order_payment.setImageResource(R.drawable.order_payment_notclicked);
        order_accept.setImageResource(R.drawable.order_finish_unclicked);

        setFragment(order);
    }

    public static void showOrderPayment(){
        order_address.setImageResource(R.drawable.order_address_unclicked);
        order_payment.setImageResource(R.drawable.order_payment_clicked);
        order_accept.setImageResource(R.drawable.order_finish_unclicked);


        setFragment(orderPayment);

    }

    public static void showAcceptOrder(){
        order_address.setImageResource(R.drawable.order_address_unclicked);
        order_payment.setImageResource(R.drawable.order_payment_notclicked);
        order_accept.setImageResource(R.drawable.order_finish_clicked);
        // All step icons are disabled once the accept step is shown, so the user cannot go back to
        // an earlier step.
        order_address.setEnabled(false);
        order_payment.setEnabled(false);
        order_accept.setEnabled(false);




        setFragment(orderAcceptFragment);

    }
}

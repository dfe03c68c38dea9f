/*
 * Shows the signed-in user's basket. It fetches the cart from the server, lists the products in a
 * horizontal snapping RecyclerView, and fills the subtotal, transport, coupon and total labels.
 * Control starts in onCreate, which either shows a login prompt or calls afterLogin. afterLogin
 * wires the adapter and click handlers, and init loads the cart into the shared static
 * dailyProductModelList, which the price, promotional-code and stock methods all read. Applying a
 * promotional code sends a separate request whose reply refreshes the same list and labels, and
 * ordering first asks the server for the stock of each basket line before opening OrderActivity.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.GifDrawableImageViewTarget;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.CheckoutProductsStock;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Product.Order.OrderActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponModel;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponsRVAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's listener so that the adapter can ask this screen to reload the cart or
 * re-send the promotional code.
 */
public class BasketActivity extends AppCompatActivity implements BasketProductsAdapter.BasketProductsAdapterListener {
    /**
     * These views are static so that code outside this activity can reach them. Each onCreate
     * reassigns them, so they point at the views of the most recently created instance.
     */
    public static RelativeLayout noproducts;
    public static ImageView basketnoproductimage;
    public static TextView porosit;
    public static TextView totalbasketprice;
    private RelativeLayout home_nointernet;
    private ImageView imgnointernet_home;
    public static RelativeLayout container;
    private ProgressBar progressBar;
    /**
     * Reused for both the cart load in init and the promotional-code request, so it only ever
     * holds the latest of those calls.
     */
    private Call<BasketRespondse> listCall;
    private Call<List<CheckoutProductsStock>>  stockCall ;
    /**
     * Starts empty and is replaced, not mutated, by the cart and promotional-code replies. The
     * adapter keeps the list reference it was built with, so each replacement is followed by
     * clearing and refilling the adapter.
     */
    public static List<BasketProducts> dailyProductModelList =new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private ApiEndpoints apiEndpoints;
    public static TextView totalsubtotali;
    public static TextView totaltransporti;
    public static TextView totalkuponat;
    private EditText kodiPromocional;
    private TextView aplikoKodinPromocional;
    private BasketProductsAdapter basketProductsAdapter;
    private RecyclerView basketProductsRecyclerView;
    private SharedPrefs sharedPrefs;
    private String token;
    private View loginView;
    private TextView loginText;
    private Button buttonLogin;
    private RelativeLayout promotionalCode_holder;
    private TextView promotionalCode_percentage;
    private LinearLayout bottom_layout;

    private BasketRespondse model;
    private List<CouponModel> cupons;
    private CouponsRVAdapter couponsRVAdapter;
    private Dialog couponsDialog;

    /**
     * Prefix joined with the stored user token to build the Authorization header value for each
     * request.
     */
    private String authorization = "bearer ";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The token is read once here. onActivityResult refreshes it after a successful login, so
        // init builds its header from the current value.
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        token = sharedPrefs.getUserToken();
        String Authorization = authorization + token;
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        totalbasketprice = findViewById(R.id.totalbasketprice);
        totalsubtotali = findViewById(R.id.totalsubtotali);
        totaltransporti = findViewById(R.id.totaltransporti);
        totalkuponat = findViewById(R.id.totalkuponat);
        basketProductsRecyclerView = findViewById(R.id.basket_product);
        container = findViewById(R.id.basket_container);
        noproducts = findViewById(R.id.nopruductbasket);
        basketnoproductimage = findViewById(R.id.basket_noproductimage);
        porosit =  findViewById(R.id.porosit);
        bottom_layout = findViewById(R.id.bottom_layout);
        couponsDialog = new Dialog(BasketActivity.this);
        cupons = new ArrayList<>();
        kodiPromocional = findViewById(R.id.kodi_promocional);
        aplikoKodinPromocional = findViewById(R.id.apliko_kodi_promocional);
        progressBar = findViewById(R.id.progressbar);
        imgnointernet_home = findViewById(R.id.imgnointernet_home);
        home_nointernet = findViewById(R.id.home_nointernet);
        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin = findViewById(R.id.button_login);
        promotionalCode_holder = findViewById(R.id.promotionalCode_holder);
        promotionalCode_percentage = findViewById(R.id.promotionalCode_percentage);
        // Wired before the login check so the login button works whenever the prompt becomes
        // visible, including later from onResume.
        setLoginContent();

        if (sharedPrefs.logedIn()) {
            afterLogin();
        } else {
            loginView.setVisibility(View.VISIBLE);
        }

    }

    // on click button login
    private void setLoginContent() {
        loginText.setText(R.string.login_for_basket);
        // Request code 111 is the one onActivityResult checks to recognise the return from
        // LoginActivity.
        buttonLogin.setOnClickListener(view -> startActivityForResult(new Intent(this, LoginActivity.class), 111));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the login prompt on every resume, so a login state changed on another screen is
        // reflected here.
        loginView.setVisibility(sharedPrefs.logedIn() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 111 is handled. A cancelled login leaves the
        // prompt as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                if (sharedPrefs.logedIn()) {
                    token = sharedPrefs.getUserToken();
                    // The stored product count is a string that is parsed here. For example, "3"
                    // shows the home badge with 3, while "0" hides the badge.
                    int cartSize = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                    if (cartSize > 0) {
                        HomeFragment.basket_size.setText("" + cartSize);
                        HomeFragment.basket_size.setVisibility(View.VISIBLE);
                    } else {
                        HomeFragment.basket_size.setVisibility(View.GONE);
                    }
                    afterLogin();
                } else {
                    loginView.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    /**
     * Hides the prompt, then takes either the loading path or the offline path with an animated
     * image. The adapter and click listeners below are set up in both cases.
     */
    private void afterLogin() {
        loginView.setVisibility(View.GONE);
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            // init only enqueues the request. Retrofit runs its callback on the main thread after
            // this method returns, by which time basketProductsAdapter below has been assigned.
            init();
            home_nointernet.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            home_nointernet.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            Glide.with(getApplicationContext())
                    .load(R.drawable.no_wifi_final)
                    .into(new GifDrawableImageViewTarget(imgnointernet_home, 1));
            bottom_layout.setVisibility(View.GONE);
        }
        basketProductsRecyclerView.setLayoutManager(new LinearLayoutManager(BasketActivity.this,RecyclerView.HORIZONTAL,false));
        basketProductsAdapter = new BasketProductsAdapter(BasketActivity.this, dailyProductModelList, this);
        basketProductsRecyclerView.setAdapter(basketProductsAdapter);
        // To set item step by step
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        // Makes the horizontal list settle with the nearest item snapped into place after a scroll
        // or fling.
        snapHelper.attachToRecyclerView(basketProductsRecyclerView);

        porosit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is hidden again by checkForStock, either in its callbacks or in its
                // offline branch.
                progressBar.setVisibility(View.VISIBLE);
                // Check if the product has any stock to make the orders
                checkForStock();
            }
        });


        aplikoKodinPromocional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is sent only when no basket item already carries a promotional code and
                // the field is not empty. Otherwise the click does nothing.
                if(hasAnyItemPromotionalCodeUsed() ==null ) {
                    if (!kodiPromocional.getText().toString().equals("")) {
                    checkForPromotionalCode(kodiPromocional.getText().toString());
                }
               }
            }
        });
        kodiPromocional.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A non-empty field highlights and enables the apply button. Clearing the field
                // greys the button out, disables it and resets its label.
                if(!kodiPromocional.getText().toString().equals("")){
                    kodiPromocional.setBackgroundResource(R.drawable.border_promotional_code);
                    aplikoKodinPromocional.setBackgroundColor(getResources().getColor(R.color.BigOffColor));
                    aplikoKodinPromocional.setEnabled(true);
                  }
                else{
                    aplikoKodinPromocional.setText(getResources().getString(R.string.apliko));
                    kodiPromocional.setBackgroundResource(R.drawable.border);
                    aplikoKodinPromocional.setBackgroundColor(getResources().getColor(R.color.darker_grey));
                    aplikoKodinPromocional.setEnabled(false);
                }
            }
        });
    }

    /**
     * Sums the promotional-code price times the quantity for each item. For an item with a
     * non-empty coupon list, its sale price is subtracted once, not once per unit. For example,
     * price 20, quantity 2 and sale price 5 add 35, while the same item without coupons adds 40. A
     * null coupon list is treated like an empty one.
     */
    public double getSubTotalPrice(){
        double subtotali = 0.0;
        for (int i = 0; i < dailyProductModelList.size(); i++) {
            if(dailyProductModelList.get(i).getCoupons() != null){
                if(dailyProductModelList.get(i).getCoupons().size() > 0){
                    subtotali += (dailyProductModelList.get(i).getPriceWithPromotionalCodeCalculated() * dailyProductModelList.get(i).getQuantity())
                            - dailyProductModelList.get(i).getSalePrice();
                }else{
                    subtotali += dailyProductModelList.get(i).getPriceWithPromotionalCodeCalculated() * dailyProductModelList.get(i).getQuantity();
                }
            }else{
                subtotali += dailyProductModelList.get(i).getPriceWithPromotionalCodeCalculated() * dailyProductModelList.get(i).getQuantity();
            }
        }
        return subtotali;
    }

    /**
     * Returns the first item flagged as having a promotional code, or null when none is flagged.
     * Callers use null to mean that no code is applied to the cart.
     */
    public BasketProducts hasAnyItemPromotionalCodeUsed(){
        BasketProducts basketProducts =null;
        for (BasketProducts basketProduct: dailyProductModelList) {
            if(basketProduct.isHasPromotionalCode()){
                basketProducts = basketProduct;
                return basketProducts;
            }
        }
        return basketProducts;
    }

    /**
     * Sums each item's taxes. The labels in this class take the transport figure from the server's
     * total instead.
     */
    public double getTransportPrice(){
        double transporti = 0.0;
        for (int i = 0; i < dailyProductModelList.size(); i++) {
            transporti += dailyProductModelList.get(i).getTaxes();
        }
        return transporti;
    }

    /**
     * Reloads the cart when the activity comes back to the foreground, using the same
     * online/offline branching as afterLogin but without rebuilding the adapter or the listeners.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            init();
            home_nointernet.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            home_nointernet.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            Glide.with(getApplicationContext())
                    .load(R.drawable.no_wifi_final)
                    .into(new GifDrawableImageViewTarget(imgnointernet_home, 1));
            bottom_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Switches between the product container and the empty-basket view based only on the current
     * list size, and hides the bottom totals when the list is empty.
     */
    public void showGif(){
        if(dailyProductModelList.size() == 0){
            container.setVisibility(View.GONE);
            noproducts.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
        }else{
            container.setVisibility(View.VISIBLE);
            noproducts.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
        }
    }
    private void init() {
        // Rebuilt on each call so that a token refreshed after login is used.
        String Authorization = authorization + token;
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            listCall = apiEndpoints.getFromCart("application/x-www-form-urlencoded", Authorization);
            listCall.enqueue(new Callback<BasketRespondse>() {
                @Override
                public void onResponse(Call<BasketRespondse> call, Response<BasketRespondse> response) {
                    if (response.isSuccessful()) {
                        model = response.body();
                        // Empty cart: the list is replaced and the empty state is shown, and the
                        // totals labels are not touched.
                        if (response.body() != null && response.body().getProductsInCart().size() == 0) {
                            dailyProductModelList = response.body().getProductsInCart();
                            showGif();
                            progressBar.setVisibility(View.GONE);
                        } else {
                            List<BasketProducts> products = response.body().getProductsInCart();
                            // Newest products first
                            Collections.reverse(products);
                            progressBar.setVisibility(View.GONE);
                            dailyProductModelList = products;
                            // The adapter holds its own list reference, so it is cleared and
                            // refilled before being told to redraw.
                            basketProductsAdapter.removeAll();
                            basketProductsAdapter.addAll(products);
                            basketProductsAdapter.notifyDataSetChanged();
                            // The promotional percentage comes from the first item that carries a
                            // code.
                            BasketProducts basketProducts = hasAnyItemPromotionalCodeUsed();
                            if(basketProducts  != null) {

                                if (basketProducts.isHasPromotionalCode()) {
                                    promotionalCode_holder.setVisibility(basketProducts.isHasPromotionalCode() ? View.VISIBLE : View.GONE);
                                    promotionalCode_percentage.setText(basketProducts.getPromotionalCodePercentage() + "%");
                                }
                            } else {
                                promotionalCode_holder.setVisibility(View.GONE);
                            }
                            // The total is the computed subtotal plus the server's total taxes.
                            // For example, a subtotal of 35 with taxes of 3 shows a total of 38.
                            totalsubtotali.setText(String.format("%s", StringsFormat.formatStringPrice(getSubTotalPrice(), 2))+" €");
                            totaltransporti.setText(String.format("%s",StringsFormat.formatStringPrice(model.getTotalTaxes(),2))+" €");
                            totalbasketprice.setText(String.format("%s",StringsFormat.formatStringPrice(getSubTotalPrice() + model.getTotalTaxes(),2))+" €");
                            // A non-zero coupon sum from the adapter is shown with a leading
                            // minus. Zero is shown as a plain "0 €".
                            if(basketProductsAdapter.getCouponPrice() != 0){
                                totalkuponat.setText(String.format("- %s",StringsFormat.formatStringPrice(basketProductsAdapter.getCouponPrice(),2))+" €");
                            }else{
                                totalkuponat.setText(String.format("%s", "0" + " €"));
                            }
                        }

                    }
                }
                @Override
                public void onFailure(Call<BasketRespondse> call, Throwable t) {
                    // On failure only the spinner is hidden, and the labels keep their previous
                    // values.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void checkForPromotionalCode(String promotionalCode) {
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            if (!promotionalCode.equals("")) {
                // Reads the token fresh from the shared preferences rather than from the field,
                // and sends the code with a JSON content type.
                String token = SharedPrefs.getSharedPrefs(this).getUserToken();
                String promoAuthorization = "bearer " + token;
                listCall = apiEndpoints.applyPromotionalCodeWithShoppingCart("application/json", promoAuthorization, promotionalCode);
                listCall.enqueue(new Callback<BasketRespondse>() {
                    @Override
                    public void onResponse(Call<BasketRespondse> call, Response<BasketRespondse> response) {
                        // The reply is used only when it succeeded and carries both a body and a
                        // promotional-code response. The server's message, if present, is shown as
                        // a toast first.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().getPromotionalCodeResponse() != null) {
                                    model = response.body();
                                    if(model.getPromotionalCodeResponse().getMessage() != null){
                                        ToastUtils.makeToast(BasketActivity.this,model.getPromotionalCodeResponse().getMessage());
                                    }
                                    // With an empty cart, only the promotional holder is hidden.
                                    // The list, the adapter and the totals are left as they were.
                                    if (response.body().getProductsInCart().size() == 0) {
                                        promotionalCode_holder.setVisibility(View.GONE);
                                    } else {
                                        List<BasketProducts> products = response.body().getProductsInCart();
                                        // Newest products first
                                        Collections.reverse(products);
                                        dailyProductModelList = products;
                                        basketProductsAdapter.removeAll();
                                        basketProductsAdapter.addAll(products);
                                        basketProductsAdapter.notifyDataSetChanged();
                                        // Unlike init, the percentage and its visibility come from
                                        // the promotional-code response rather than from a basket
                                        // item.
                                        promotionalCode_holder.setVisibility(model.getPromotionalCodeResponse().isHasPromotionalCode() ? View.VISIBLE : View.GONE);
                                        promotionalCode_percentage.setText(model.getPromotionalCodeResponse().getPercentage() + "%");
                                        // Refreshes the totals the same way init does, now using
                                        // the repriced list.
                                        totalsubtotali.setText(String.format("%s", StringsFormat.formatStringPrice(getSubTotalPrice(), 2))+" €");
                                        totaltransporti.setText(String.format("%s",StringsFormat.formatStringPrice(model.getTotalTaxes(),2))+" €");
                                        totalbasketprice.setText(String.format("%s",StringsFormat.formatStringPrice(getSubTotalPrice() + model.getTotalTaxes(),2))+" €");
                                        if(basketProductsAdapter.getCouponPrice() != 0){
                                            totalkuponat.setText(String.format("- %s",StringsFormat.formatStringPrice(basketProductsAdapter.getCouponPrice(),2))+" €");
                                        }else{
                                            totalkuponat.setText(String.format("%s", "0" + " €"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Failures are ignored here. No spinner was shown for this request, so there
                    // is nothing to reset.
                    @Override
                    public void onFailure(Call<BasketRespondse> call, Throwable t) {
                    }
                });
            }
        }
    }

    private void checkForStock() {
        String Authorization = authorization + token;
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
                // Collects the product-details ID of each basket line, in list order, for the
                // stock request.
                ArrayList<Integer> productDetailsIDs  = new ArrayList<>();
                for(BasketProducts basketProducts : dailyProductModelList){
                    productDetailsIDs.add(basketProducts.getProductDetailsID());
                }
                stockCall = apiEndpoints.checkoutProductsStock("application/json", Authorization, productDetailsIDs);
                stockCall.enqueue(new Callback<List<CheckoutProductsStock>>() {
                    @Override
                    public void onResponse(Call<List<CheckoutProductsStock>> call, Response<List<CheckoutProductsStock>> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            List<CheckoutProductsStock> dailyProductModels = response.body();
                            boolean makeOrder = true;
                            CheckoutProductsStock checkoutProductsStock = null;
                            // Compares every basket line with every returned stock entry that has
                            // the same ID. Any line whose quantity exceeds its stock blocks the
                            // order, and the last such entry found is named in the toast. For
                            // example, quantity 3 against stock 2 blocks the order, and quantity 2
                            // against stock 2 passes. Lines with no matching entry do not block.
                            for (BasketProducts basketProducts : dailyProductModelList) {
                            for(CheckoutProductsStock DailyProductModel : dailyProductModels){
                                    if( basketProducts.getProductDetailsID() ==  DailyProductModel.getProductDetailsID()){
                                        if(basketProducts.getQuantity() > DailyProductModel.getStock()){
                                            makeOrder = false;
                                            checkoutProductsStock = DailyProductModel;
                                        } }
                                }
                            }
                            if(!makeOrder){
                                    ToastUtils.makeToast(BasketActivity.this,checkoutProductsStock.getProductName() +" Nuk ka stok");
                              }else {
                                Intent intent = new Intent(BasketActivity.this,OrderActivity.class);
                                // Passes "Basket" under the key "From" to OrderActivity.
                                intent.putExtra("From","Basket");
                                startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<List<CheckoutProductsStock>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
            // Offline: the spinner started by the order click is hidden, and no message is shown.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void reCallCartAfterRemoveOneItem() {
        progressBar.setVisibility(View.VISIBLE);
        init();
    }

    @Override
    public void reCheckForPromotionalCode() {
        BasketProducts basketProducts = hasAnyItemPromotionalCodeUsed();
        if(basketProducts  != null) {
        if (basketProducts.isHasPromotionalCode()) {
            checkForPromotionalCode(basketProducts.getPromotionalCode());
        }
        }
    }
}

/*
 * Shows one product being bought directly, lets the user change the quantity within the passed
 * stock and apply a promotional code, then checks live stock before opening the order screen.
 * onCreate reads the product from Intent extras, fills the price rows and wires the buttons. The
 * plus and minus buttons change Quantity and call checkForPromotionalCode, so any discount is
 * recomputed for the new amount; the server's reply rewrites Price from BasePrice. The order
 * button runs checkForStock, whose callback compares Quantity with the server's stock. If there is
 * enough, it forwards the product extras, the current Price and any accepted code to
 * OrderActivity.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.CheckoutProductsStock;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProducts;
import com.calbezo.thebigoffapp.Activity.Product.Order.OrderActivity;
import com.calbezo.thebigoffapp.Activity.Product.promotionalcode.PromotionalCodeResponds;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductOrderDirectActivity extends AppCompatActivity {

    /**
     * Static copy of the starting quantity, set once in onCreate; the buttons change only the
     * instance field Quantity, so later clicks do not update it.
     */
    public static int QUANTITY;
    private ImageView product_basket_image, product_basket_cicle_shape, product_minus_basket, product_plus_basket, cupon_img, product_basket_close;
    private TextView product_quantity_basket, product_basket_text, basket_title, productbasketprice, apliko_kodi_promocional,
            madhesia_product_basket, ngjyra_productbasket, productLabelSize, totalsubtotali, totaltransporti, totalbasketprice,
            promotionalCode_percentage;
    private Button porosit;
    private ProgressBar progress_bar;
    private RelativeLayout promotionalCode_holder;
    private EditText kodi_promocional;
    private String Photo;
    private String Color;
    private String Size;
    /**
     * Flat amount added once to the total whatever the quantity; the same value is shown in the
     * transport row.
     */
    private double Taxes;
    private int Quantity;
    private int ProductDetailsID;
    private int Stock;
    /**
     * Unit price in effect now: it starts as the ProductPrice extra, becomes the discounted price
     * when a code is accepted, and goes back to BasePrice when the server says the code does not
     * apply.
     */
    private double Price;
    /**
     * Undiscounted unit price, kept so each discount is taken from the original and never
     * compounds on an already reduced Price.
     */
    private double BasePrice;
    private String ProductName;
    private ApiEndpoints apiEndpoints;
    /**
     * Last successful code response, or null before any; its isHasCode decides whether the apply
     * button queries again and whether the code goes with the order.
     */
    private PromotionalCodeResponds promotionalCodeResponds;
    private Call<List<CheckoutProductsStock>> stockCall;
    private Call<PromotionalCodeResponds> applyForPromotionalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order_direct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        product_basket_image = findViewById(R.id.product_basket_image);
        product_basket_cicle_shape = findViewById(R.id.product_basket_cicle_shape);
        ngjyra_productbasket = findViewById(R.id.ngjyra_productbasket);
        cupon_img = findViewById(R.id.cupon_img);
        product_minus_basket = findViewById(R.id.product_minus);
        product_plus_basket = findViewById(R.id.product_plus_basket);
        product_basket_text = findViewById(R.id.product_basket_text);
        productbasketprice = findViewById(R.id.productbasketprice);
        product_quantity_basket = findViewById(R.id.product_quantity_basket);
        madhesia_product_basket = findViewById(R.id.madhesia_product_basket);
        productLabelSize = findViewById(R.id.txtmadhesia);
        totalsubtotali = findViewById(R.id.totalsubtotali);
        totaltransporti = findViewById(R.id.totaltransporti);
        totalbasketprice = findViewById(R.id.totalbasketprice);
        basket_title = findViewById(R.id.basket_title);
        porosit = findViewById(R.id.porosit);
        product_basket_close = findViewById(R.id.product_basket_close);
        apliko_kodi_promocional = findViewById(R.id.apliko_kodi_promocional);
        promotionalCode_holder = findViewById(R.id.promotionalCode_holder);
        promotionalCode_percentage = findViewById(R.id.promotionalCode_percentage);
        progress_bar = findViewById(R.id.progress_bar);
        kodi_promocional = findViewById(R.id.kodi_promocional);

        product_basket_close.setVisibility(View.GONE);

        Intent i = getIntent();
        // Missing extras fall back to ProductDetailsID 0, quantity 1, stock 0, and price and taxes
        // 0.00.
        ProductDetailsID = i.getIntExtra("ProductDetailsID", 0);
        ProductName = i.getStringExtra("ProductName");
        Photo = i.getStringExtra("ProductPhoto");
        Price = i.getDoubleExtra("ProductPrice", 0.00);
        Size = i.getStringExtra("ProductSize");
        Color = i.getStringExtra("ProductColor");
        Quantity = i.getIntExtra("ProductQuantity", 1);
        Stock = i.getIntExtra("ProductStock", 0);
        Taxes = i.getDoubleExtra("Taxes", 0.00);
        // Example: Price 12.5 with Quantity 2 and Taxes 3 shows a subtotal of 25.00 € and a total
        // of 28.00 €.
        totalbasketprice.setText(StringsFormat.formatStringPrice((Price * Quantity) + Taxes, 2) + " €");
        totalsubtotali.setText(StringsFormat.formatStringPrice(Price * Quantity, 2) + " €");
        totaltransporti.setText(StringsFormat.formatStringPrice(Taxes, 2) + " €");
        QUANTITY = Quantity;
        // Captured before any promotional code can change Price.
        BasePrice = Price;

        // Retrofit service shared by the promotional-code request and the stock request.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        product_basket_text.setText(ProductName);

        productbasketprice.setText(StringsFormat.formatStringPrice(Price, 2) + "€");

        product_quantity_basket.setText("" + Quantity);

        madhesia_product_basket.setText("" + Size);


        // A null or empty size hides both the size label and its value, so products without sizes
        // show no size row.
        if (Size == null || Size.equals("")) {
            productLabelSize.setVisibility(View.GONE);
            madhesia_product_basket.setVisibility(View.GONE);
        } else {
            productLabelSize.setVisibility(View.VISIBLE);
            madhesia_product_basket.setVisibility(View.VISIBLE);
        }


        // The colour swatch and its label follow the same rule: both are hidden for a null or
        // empty colour.
        if (Color == null || Color.equals("")) {
            product_basket_cicle_shape.setVisibility(View.GONE);
            ngjyra_productbasket.setVisibility(View.GONE);
        } else {
            product_basket_cicle_shape.setVisibility(View.VISIBLE);
            ngjyra_productbasket.setVisibility(View.VISIBLE);
        }

        // The image load and the swatch colouring share one try; parseColor throws for a null or
        // unparsable Color, and the catch leaves the swatch with its layout background while the
        // image load before it has already started.
        try {

            Glide.with(ProductOrderDirectActivity.this).load(Photo).into(product_basket_image);
            // mutate gives this view its own drawable state, so recolouring it does not change
            // other views that share the same background resource.
            GradientDrawable bgShape = (GradientDrawable) product_basket_cicle_shape.getBackground().mutate();
            bgShape.setColor(android.graphics.Color.parseColor(Color));
        } catch (Exception e) {
        }

        product_minus_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value comes from the displayed count and is applied only if it stays at
                // least 1, so the quantity never drops below one.
                int quantity = Integer.parseInt(product_quantity_basket.getText().toString()) - 1;
                if (quantity > 0) {
                    Quantity--;
                    // Runs after Quantity changes so the server checks the code against the new
                    // amount; its reply comes later and may overwrite the subtotal and total set
                    // just below with the discounted Price.
                    checkForPromotionalCode();
                    product_quantity_basket.setText("" + quantity);
                    totalbasketprice.setText(StringsFormat.formatStringPrice((Price * Quantity) + Taxes, 2) + " €");
                    totalsubtotali.setText(StringsFormat.formatStringPrice(Price * Quantity, 2) + " €");
                    totaltransporti.setText(StringsFormat.formatStringPrice(Taxes, 2) + " €");
                }
            }
        });

        product_plus_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quantity = Integer.parseInt(product_quantity_basket.getText().toString()) + 1;
                // The upper bound is the Stock extra; with the default Stock of 0, the plus button
                // never raises the count.
                if (quantity <= Stock) {
                    Quantity++;
                    checkForPromotionalCode();
                    product_quantity_basket.setText("" + quantity);
                    totalbasketprice.setText(StringsFormat.formatStringPrice((Price * Quantity) + Taxes, 2) + " €");
                    totalsubtotali.setText(StringsFormat.formatStringPrice(Price * Quantity, 2) + " €");
                    totaltransporti.setText(StringsFormat.formatStringPrice(Taxes, 2) + " €");
                }
            }
        });

        porosit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForStock();
            }
        });


        apliko_kodi_promocional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Queries only while no code is accepted; once the server has confirmed a code,
                // more taps do nothing, though quantity changes still re-check it.
                if (promotionalCodeResponds == null || !promotionalCodeResponds.isHasCode())
                    checkForPromotionalCode();
            }
        });
    }

    /**
     * Asks the server whether the typed code applies to this product and quantity. The request is
     * async, and the result only updates Price, the subtotal, the total and the percentage
     * badge. A failed call or an unsuccessful response leaves the previous Price and promo state
     * unchanged.
     */
    private void checkForPromotionalCode() {
        // With no network or an empty code field, nothing is sent and the previous price and promo
        // state stay.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            if (!kodi_promocional.getText().toString().equals("")) {
                // Token from shared preferences, prefixed with the bearer scheme for the
                // authorization header.
                String token = "bearer " + SharedPrefs.getSharedPrefs(ProductOrderDirectActivity.this).getUserToken();
                applyForPromotionalCode = apiEndpoints.applyPromotionalCodeDirect("application/json",
                        token, kodi_promocional.getText().toString(), Quantity, ProductDetailsID);
                applyForPromotionalCode.enqueue(new Callback<PromotionalCodeResponds>() {
                    @Override
                    public void onResponse(Call<PromotionalCodeResponds> call, Response<PromotionalCodeResponds> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            promotionalCodeResponds = response.body();
                            // The response is completed with the typed code and the original
                            // price, so the object forwarded to OrderActivity carries both.
                            promotionalCodeResponds.setPromotionalCode(kodi_promocional.getText().toString());
                            promotionalCodeResponds.setBasePrice(BasePrice);
                            if (promotionalCodeResponds.isHasCode()) {
                                promotionalCode_holder.setVisibility(View.VISIBLE);
                                // Example: BasePrice 20 with 25 percent gives 20 - 5 = 15; with
                                // Quantity 2 and Taxes 3, the subtotal is 30.00 € and the total
                                // 33.00 €.
                                Price = BasePrice - (BasePrice * (promotionalCodeResponds.getPercentage() / 100.0));
                                promotionalCode_percentage.setText(promotionalCodeResponds.getPercentage() + "%");
                                totalsubtotali.setText(StringsFormat.formatStringPrice(Price * Quantity, 2) + " €");
                                totalbasketprice.setText(StringsFormat.formatStringPrice((Price * Quantity) + Taxes, 2) + " €");
                            } else {
                                // On a rejected code, the badge is hidden and Price is restored,
                                // undoing any earlier discount.
                                promotionalCode_holder.setVisibility(View.GONE);
                                Price = BasePrice;
                                totalsubtotali.setText(StringsFormat.formatStringPrice(Price * Quantity, 2) + " €");
                                totalbasketprice.setText(StringsFormat.formatStringPrice((Price * Quantity) + Taxes, 2) + " €");
                            }
                            // The server's message is shown whether or not the code applied.
                            ToastUtils.makeToast(ProductOrderDirectActivity.this, promotionalCodeResponds.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<PromotionalCodeResponds> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Shows the progress bar, asks the server for this product's current stock, and then either
     * opens OrderActivity or shows an out-of-stock toast; every path hides the bar again.
     */
    private void checkForStock() {
        progress_bar.setVisibility(View.VISIBLE);
        String token = "bearer " + SharedPrefs.getSharedPrefs(ProductOrderDirectActivity.this).getUserToken();
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            // The endpoint takes a list of IDs; here it holds only this product.
            ArrayList<Integer> productsIds = new ArrayList<>();
            productsIds.add(ProductDetailsID);
            stockCall = apiEndpoints.checkoutProductsStock("application/json", token, productsIds);
            stockCall.enqueue(new Callback<List<CheckoutProductsStock>>() {
                @Override
                public void onResponse(Call<List<CheckoutProductsStock>> call, Response<List<CheckoutProductsStock>> response) {
                    progress_bar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        List<CheckoutProductsStock> checkoutProductsStocks = response.body();
                        // The requested item is wrapped as a one-element basket and compared with
                        // every returned stock entry that has the same ProductDetailsID.
                        BasketProducts basketProducts = new BasketProducts();
                        basketProducts.setProductDetailsID(ProductDetailsID);
                        basketProducts.setQuantity(Quantity);
                        ArrayList<BasketProducts> basketProductsArrayList = new ArrayList<>();
                        basketProductsArrayList.add(basketProducts);
                        boolean inStock = true;
                        CheckoutProductsStock outOfStock = null;
                        for (BasketProducts basketProducts1 : basketProductsArrayList) {
                            for (CheckoutProductsStock checkoutProductsStock : checkoutProductsStocks) {
                                if (basketProducts1.getProductDetailsID() == checkoutProductsStock.getProductDetailsID()) {
                                    // A quantity equal to the stock passes; only asking for more
                                    // than is available blocks the order. Example: with stock 3,
                                    // Quantity 3 proceeds and Quantity 4 fails.
                                    if (basketProducts1.getQuantity() > checkoutProductsStock.getStock()) {
                                        inStock = false;
                                        outOfStock = checkoutProductsStock;
                                    }
                                }
                            }
                        }
                        if (inStock) {
                            Intent i = new Intent(getApplicationContext(), OrderActivity.class);
                            i.putExtra("From", "Direct");
                            i.putExtra("ProductDetailsID", ProductDetailsID);
                            i.putExtra("ProductName", ProductName);
                            i.putExtra("ProductPhoto", Photo);
                            // Passes the unit Price, which may be discounted, rather than
                            // BasePrice.
                            i.putExtra("ProductPrice", Price);
                            i.putExtra("ProductSize", Size);
                            i.putExtra("ProductColor", Color);
                            // Quantity is read from the displayed count, which the buttons keep in
                            // step with the Quantity field.
                            i.putExtra("ProductQuantity", Integer.parseInt(product_quantity_basket.getText().toString()));
                            i.putExtra("ProductStock", Stock);
                            i.putExtra("Taxes", Taxes);
                            if (promotionalCodeResponds != null) {
                                if (promotionalCodeResponds.isHasCode()) {
                                    // The code is forwarded only when the last response accepted
                                    // it.
                                    i.putExtra("PromotionalCode", promotionalCodeResponds);
                                }
                            }
                            startActivity(i);
                        } else {
                            ToastUtils.makeToast(ProductOrderDirectActivity.this, outOfStock.getProductName() + " Nuk ka stok");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<CheckoutProductsStock>> call, Throwable t) {
                    progress_bar.setVisibility(View.GONE);
                }
            });
        } else {
            progress_bar.setVisibility(View.GONE);
        }
    }
}

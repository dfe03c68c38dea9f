/*
 * Shows the details screen for one product and lets the user pick a variant, then buy it, add it
 * to the basket, like it or share it. onCreate picks an entry mode from the "from" extra: the
 * product comes as the "Item" parcel, or, for "notification", is fetched by ID, and bindProduct
 * then fills views, builds the color adapter and photo pager and wires the listeners. Each
 * ProductHome carries detail rows keyed by color and size, and getProductDetail resolves the
 * chosen row from color_pick_from_adapter and the size clicked in the colors adapter's nested size
 * adapter. Many fields are static so that the adapters and the static helpers checkGift,
 * checkPercentage and checkForPromotionalCode can reach the current item and its views. Actions
 * that need an account go through gotoLogin, which records an AfterLoginEnum and resumes the
 * action in onActivityResult under request code 111.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketActivity;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProductModel;
import com.calbezo.thebigoffapp.Activity.Product.TransportAndDimensions.Dimension;
import com.calbezo.thebigoffapp.Activity.Product.TransportAndDimensions.TransportBottomDialog;
import com.calbezo.thebigoffapp.Activity.Profile.WebViewProfile;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;
import com.tooltip.TooltipActionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives taps on similar products through onClick and taps on color swatches through
 * onColorImageClick; both interfaces come from the adapters this screen creates.
 */
public class ProductDetails extends AppCompatActivity implements ProductSimilarAdapter.SimilarProductOnClickLister ,ProductDetailAdapterColors.ColorImageListener{
    private ProductDetailAdapterPhotos productDetailAdapterPhotos;
    /**
     * Static so that adapters can write to it. Its text is read back with Integer.parseInt by
     * addToCartClick, orderProduct, getDimensions and the transport dialog, so it must always hold
     * a plain integer string.
     */
    public static TextView productQuantity;
    private ViewPager productPhoto;
    public static TextView productNewPrice;
    public static TextView productOldPrice;
    public static TextView productDiscount;
    private View productColor;
    private TextView productTitle;
    private TextView productBrandName;
    private ReadMoreTextView productDescription;
    private ImageView productPlus;
    private ImageView productMinus;
    /**
     * Static; onCreate resets it to 1 on each opening of this screen. It ranges from 1 to
     * quantityPerUnit through the plus and minus buttons.
     */
    public static int quantity = 1;
    /**
     * Set to the number of pages handed to the pager in showProductsPhoto, counting product images
     * plus any appended color images.
     */
    private int numOfSlides = 0;
    private ImageView productLike;
    /**
     * The product currently shown. The static helpers and every getProductDetail lookup read it.
     * It is set from the "Item" extra or from a server response before bindProduct runs.
     */
    public static ProductHome item;
    /**
     * Local like state. makeLike flips it and the icon before the server call returns, and
     * onActivityResult resets it to false before a post-login like.
     */
    private boolean mProductLike;
    public static RecyclerView product_sizes_recycle_view;
    public static LinearLayout product_size_rel;
    public static LinearLayout product_color_and_map_holder;
    private LinearLayout product_color_and_map_holder_name;
    private TabLayout indicator;
    public static ArrayAdapter<String> myAdapter;
    public static RecyclerView recyclerViewColors;
    /**
     * Shared with the colors adapter. bindProduct appends to it with addAll and never clears it
     * itself; the entry paths call clearAllColors on an already existing colors adapter before
     * binding.
     */
    public static List<ProductColor> productColorList = new ArrayList<>();
    public static String colorpick = "";
    /**
     * Color of the selected variant, used by getProductDetail for basket, order, warranty,
     * transport and gift lookups. An empty or null value means no color is chosen, and the lookups
     * then fall back to size only or to the first detail row.
     */
    public static String color_pick_from_adapter = "";
    public static String size_pick_from_adapter = "";
    private FrameLayout cartfl;
    private ImageView productbag;
    public static ImageView productgift;
    public static TextView basket_size;
    private LinearLayout shareproduct;
    public static ProductDetailAdapterColors productDetailAdapterColors;
    private ProductSimilarAdapter productSimilarAdapter;
    private RecyclerView recyclerview_te_ngjajshme;
    @DrawableRes
    private int guidSize;

    private TextView guida_madhesive_holder, detajet_eproduktit;
    private LinearLayout te_ngjajshme_holder;
    private String _from, _notificationId, _productId;

    private Call<List<ProductSimilarAdapter.ProductSimilar>> similarCall;
    private RelativeLayout menyra_dhe_koha_holder;
    private RelativeLayout garancion_holder;
    private TextView garancion_month;
    private LinearLayout extra_point_layout;
    private TextView product_extra_point, go_to_supplier;
    private TextView transport_money;
    private TextView txt_color_name;
    private Call<Void> basketProductModelCall;
    private Call<Void> callLikes;
    private SQLiteManager sqLiteManager;
    private Dialog dialogProgess;
    private Call<ProductHome> callProduct;
    private Call<Void> callMadeSeenNotification;
    private AfterLoginEnum mAfterLoginEnum;
    private TooltipActionView tooltipActionView;
    private Call<Dimension> dimensionCall;
    /**
     * Number of the product's own images. Color images follow them in the pager, so when every
     * color has an image the color at index p sits on page viewPagerBaseSize + p; with 3 product
     * images, color 1 is page 4.
     */
    private int viewPagerBaseSize = 0;
    private Dimension dimensions;
    public static ImageView promotional_code_image;
    /**
     * Unit prices times the current quantity, recomputed by the plus and minus buttons.
     */
    private double tempNewPrice, tempOldPrice;
    public static ArrayList<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> _product_Details;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    private String token;

    /**
     * Upper bound for quantity checked by the plus button; bindProduct sets it to 12.
     */
    public static int quantityPerUnit;
    /**
     * Prefix for the Authorization header; the bearer string is this plus the token. madeSeen
     * builds its own capitalized prefix instead.
     */
    private String authorization = "bearer ";
    /**
     * Static unit prices. The quantity buttons multiply them into the temp totals, and bindProduct
     * shows the struck-through old price only when mProductOldPrice is positive.
     */
    public static double mProductOldPrice, mProductNewPrice;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // Runs the screen fullscreen, hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The token is read once here. onActivityResult reads it again after a login, so calls
        // made after that carry the new token.
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        token = sharedPrefs.getUserToken();
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        productDescription = findViewById(R.id.product_description);
        productTitle = findViewById(R.id.product_title_home);
        productDiscount = findViewById(R.id.product_discount);
        productOldPrice = findViewById(R.id.product_old_price);
        productNewPrice = findViewById(R.id.product_new_price);
        productPlus = findViewById(R.id.product_plus);
        productMinus = findViewById(R.id.product_minus);
        productQuantity = findViewById(R.id.product_quantity);
        productColor = findViewById(R.id.product_color_view);
        productLike = findViewById(R.id.product_like);
        productBrandName = findViewById(R.id.product_brandname);
        productPhoto = findViewById(R.id.slider_product);
        indicator = findViewById(R.id.product_indicator);
        recyclerViewColors = findViewById(R.id.product_recycle_view);
        product_sizes_recycle_view = findViewById(R.id.product_sizes_recycle_view);
        product_size_rel = findViewById(R.id.product_size_rel);
        product_color_and_map_holder = findViewById(R.id.product_color_and_map_holder);
        product_color_and_map_holder_name = findViewById(R.id.product_color_and_map_holder_name);
        cartfl = findViewById(R.id.cartfl);
        productbag = findViewById(R.id.product_bag);
        productgift = findViewById(R.id.product_gift);
        basket_size = findViewById(R.id.basket_size);
        shareproduct = findViewById(R.id.shareproduct);
        recyclerview_te_ngjajshme = findViewById(R.id.recyclerview_te_ngjajshme);
        guida_madhesive_holder = findViewById(R.id.guida_madhesive_holder);
        menyra_dhe_koha_holder = findViewById(R.id.menyra_dhe_koha_holder);
        detajet_eproduktit = findViewById(R.id.detajet_eproduktit);
        te_ngjajshme_holder = findViewById(R.id.te_ngjajshme_holder);
        tooltipActionView = findViewById(R.id.tooltip);
        transport_money = findViewById(R.id.transport_money);
        go_to_supplier = findViewById(R.id.go_to_supplier);
        garancion_holder = findViewById(R.id.garancion_holder);
        garancion_month = findViewById(R.id.garancion_month);
        extra_point_layout = findViewById(R.id.extra_point_layout);
        product_extra_point = findViewById(R.id.product_extra_point);
        txt_color_name = findViewById(R.id.txt_color_name);
        promotional_code_image = findViewById(R.id.promotional_code_image);

        dialogProgess = new Dialog(this);
        sqLiteManager = new SQLiteManager(this);

        // Raises the basket badge container above its siblings. setZ needs API 21, which the
        // NewApi suppression on this method covers.
        cartfl.setZ(20);

        cartfl.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), BasketActivity.class)));

        // The second argument makes the tab indicator follow adapter changes, which matters
        // because the pager adapter is set later in showProductsPhoto.
        indicator.setupWithViewPager(productPhoto, true);

        // quantity is static and outlives the screen, so each opening resets it before the
        // quantity buttons are wired.
        quantity = 1;
        quantityClick();

        likeClick();


        // "productID" and "id" are only used on the notification path; the other paths read the
        // product from the "Item" parcel.
        _from = getIntent().getStringExtra("from");
        _productId = getIntent().getStringExtra("productID");
        if (getIntent().getStringExtra("id") != null )
            _notificationId = getIntent().getStringExtra("id");

        // "notification" fetches the product by ID and marks the notification seen, "default"
        // binds the passed Item, and a missing "from" binds the Item inline. Any other "from"
        // value binds nothing. An exception from either call on the notification path, such as
        // Integer.parseInt in madeSeen rejecting a null or non-numeric id, is logged and the
        // screen stays unbound.
        if (_from != null) {
            if (_from.equals("notification")) {
                try {
                    getProductHomeFromNotificationByID(_productId);
                    madeSeen(_notificationId);
                } catch (Exception e) {
                    Log.d("err", e.getMessage());
                }
            } else if (_from.equals("default")) {
                bindEarly();
            }
        } else{
            if (productDetailAdapterColors != null)
                productDetailAdapterColors.clearAllColors();
            // The Item extra is required here, since item.getProductID() is read right after
            // binding.
            item = getIntent().getParcelableExtra("Item");

            // Binding runs on the main thread, before initSimilarProducts below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindProduct(item);
                }
            });
            initSimilarProducts(item.getProductID());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Same steps as the no-"from" path in onCreate; used when a similar product reopens this
     * screen with "from" set to "default".
     */
    private void bindEarly() {
        if (productDetailAdapterColors != null)
            productDetailAdapterColors.clearAllColors();
        item = getIntent().getParcelableExtra("Item");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindProduct(item);
            }
        });
        initSimilarProducts(item.getProductID());
    }

    /**
     * Starts with an empty adapter in a horizontal list; getProductSimilarsList fills it once the
     * server answers.
     */
    private void initSimilarProducts(int productId) {
        ArrayList<ProductSimilarAdapter.ProductSimilar> productSimilars = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        productSimilarAdapter = new ProductSimilarAdapter(getApplicationContext(), productSimilars, this);
        recyclerview_te_ngjajshme.setLayoutManager(linearLayoutManager);
        recyclerview_te_ngjajshme.setAdapter(productSimilarAdapter);
        getProductSimilarsList(productId);
    }

    /**
     * Enqueues the request with the current bearer token. Retrofit runs the callbacks on the main
     * thread, so they touch views directly. A 200 with items reveals the holder and adds them, a
     * 200 with no items hides it, and other codes or failures leave it as it was.
     */
    private List<ProductSimilarAdapter.ProductSimilar> getProductSimilarsList(int productId) {
        String bearerToken = authorization + token;
        similarCall = apiEndpoints.getSimilarProducts("application/x-www-form-urlencoded", bearerToken, productId);
        similarCall.enqueue(new Callback<List<ProductSimilarAdapter.ProductSimilar>>() {
            @Override
            public void onResponse(Call<List<ProductSimilarAdapter.ProductSimilar>> call, Response<List<ProductSimilarAdapter.ProductSimilar>> response) {
                if (response.code() == 200) {
                    if (response.body().size() > 0) {
                        te_ngjajshme_holder.setVisibility(View.VISIBLE);
                        productSimilarAdapter.addAll(response.body());
                        productSimilarAdapter.notifyDataSetChanged();
                    } else if (response.body().size() == 0)
                        te_ngjajshme_holder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ProductSimilarAdapter.ProductSimilar>> call, Throwable t) {

            }
        });

        return null;
    }
    /**
     * Expects item.getProductDetails() to be non-null with at least one row; several get(0) calls
     * below assume that. It runs on the main thread; some view updates are still posted with
     * runOnUiThread.
     */
    @SuppressLint("InlinedApi")
    private void bindProduct(ProductHome item) {

        // Kept in a static field so that other classes can reach the rows of the bound product.
        _product_Details = item.getProductDetails();
        showbasketsize();
        // Fixed cap checked by the plus button; quantities above 12 cannot be chosen.
        quantityPerUnit = 12;
        mProductLike = item.isLike();
        // Unique colors from the detail rows; their order comes from hashing, not from the order
        // of the rows.
        List<ProductColor> productColors = getColors(item);
        int percetnage = 0;
        // Without images the pager gets no adapter and viewPagerBaseSize stays 0.
        if (item.getImages() == null) {

        } else {
            // Builds the pager pages: the product images first, then one page per color that has a
            // non-empty image. Color pages are added only when the first color has an image. With
            // 2 images and colors red and blue that both have images, the pager has 4 pages and
            // red is page 2.
            viewPagerBaseSize = item.getImages().size();
            ArrayList<String> images = new ArrayList<>(item.getImages());
            if (productColors.size()>0){
                if (productColors.get(0).getImageColor()!=null){
                    if (!productColors.get(0).getImageColor().equals(""))
                        for (ProductColor pm:productColors)
                            if (pm.getImageColor()!=null){
                                if (!pm.getImageColor().equals(""))
                                    images.add(pm.getImageColor());
                            }
                }
            }

            showProductsPhoto(images);

        }
        // Appends, so the list already holds any colors left there before this call.
        ProductDetails.productColorList.addAll(productColors);

        // Preselects the first color in the list and shows its name. With no colors the color name
        // row is hidden.
        if (ProductDetails.productColorList.size() > 0) {
            ProductDetails.productColorList.get(0).setClicked(true);
            txt_color_name.setText(ProductDetails.productColorList.get(0).getColorName());
        } else
            product_color_and_map_holder_name.setVisibility(View.GONE);


        if (!item.getProductDetails().isEmpty()) {

            if (item.getProductDetails().get(0) != null) {

                // Extra points come from the first detail row only; a positive value shows as "+
                // N", and zero or less hides the row.
                if (item.getProductDetails().get(0).getExtraPoints() > 0) {
                    extra_point_layout.setVisibility(View.VISIBLE);
                    product_extra_point.setText("+ "+String.valueOf(item.getProductDetails().get(0).getExtraPoints()));
                } else
                    extra_point_layout.setVisibility(View.GONE);

            }
        }

        // The first row's taxes are shown as the transport cost, formatted to two decimals with a
        // euro sign.
        if (!item.getProductDetails().isEmpty()) {

            if (item.getProductDetails().get(0) != null)
                transport_money.setText(StringsFormat.formatStringPrice(item.getProductDetails().get(0).getTaxes(), 2) + "€");

        }

        // The adapter gets the shared color list, every detail row and this activity as its color
        // click listener. The size adapter it exposes as productDetailAdapterSizes is what
        // getProductDetail and the order paths read.
        productDetailAdapterColors = new ProductDetailAdapterColors(getApplicationContext(), ProductDetails.productColorList, item.getProductDetails(), this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewColors.setLayoutManager(linearLayoutManager);
        recyclerViewColors.setAdapter(productDetailAdapterColors);

        // The discount badge and promo icon follow the row of the preselected color, found through
        // getProductDetail. Casting to int truncates the percentage, so 25.9 shows as "- 25%".
        // Without colors the first detail row decides.
        if (productColorList.size() > 0) {
            com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetails = getProductDetail(productColorList.get(0).getColorname());
            percetnage = (int) productDetails.getPercentage();
            if (productDetails.getPercentage() > 0) {
                productDiscount.setVisibility(View.VISIBLE);
                productDiscount.setText("- " + String.valueOf(percetnage) + "%");
            } else
                productDiscount.setVisibility(View.GONE);

            promotional_code_image.setVisibility(productDetails.isHasPromotionalCode() ? View.VISIBLE : View.GONE);
        } else {
            percetnage = (int) item.getProductDetails().get(0).getPercentage();
            if (item.getProductDetails().get(0).getPercentage() > 0) {
                productDiscount.setVisibility(View.VISIBLE);
                productDiscount.setText("- " + String.valueOf(percetnage) + "%");
            } else
                productDiscount.setVisibility(View.GONE);
            promotional_code_image.setVisibility(item.getProductDetails().get(0).isHasPromotionalCode() ? View.VISIBLE : View.GONE);
        }
        // A positive warranty shows the row with the month count. There is no else branch, so
        // otherwise the row keeps the visibility it has in the layout.
        if (item.getProductDetails().get(0).getWarranty() > 0) {
            garancion_holder.setVisibility(View.VISIBLE);
            garancion_month.setText(item.getProductDetails().get(0).getWarranty() + " Muaj");
        }

        // The size guide check runs only when the secondary and tertiary categories and both of
        // their slugs are non-null; otherwise the guide row keeps its layout visibility.
        if (item.getCategories() != null) {
            if (item.getCategories().getSecondary() != null) {
                if (item.getCategories().getTretiary() != null) {
                    if (item.getCategories().getSecondary().getSlug() != null) {
                        if (item.getCategories().getTretiary().getSlug() != null) {
                            checkForGidSize(item.getCategories().getSecondary().getSlug(), item.getCategories().getTretiary().getSlug(), new GuidSizeCheck() {
                                @Override
                                public void onResult(boolean isVisible) {
                                    // The result is posted to the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            guida_madhesive_holder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                                        }
                                    });

                                }
                            });
                        }
                    }
                }
            }
        }

        // A null or empty description hides the description view.
        if (item.getProductDescription() != null && !item.getProductDescription().equals("")) {
            try {
                String mProductDescription = item.getProductDescription();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // text() drops all tags and folds whitespace, so marker text is appended
                        // after br, p and h1 to h5 elements to carry line breaks through. The
                        // markers become br tags in html, and any run of three or more breaks,
                        // with whitespace between them, collapses to two. For example, a paragraph
                        // ending in a br gets three breaks, which are rendered as two.
                        Elements elements = Jsoup.parse(mProductDescription).select("body");
                        elements.select("br").append("&lt;br/&gt;");
                        elements.select("p").append("&lt;br/&gt;" + "&lt;br/&gt;");
                        elements.select("h1").append("&lt;br/&gt;" + "&lt;br/&gt;");
                        elements.select("h2").append("&lt;br/&gt;" + "&lt;br/&gt;");
                        elements.select("h3").append("&lt;br/&gt;" + "&lt;br/&gt;");
                        elements.select("h4").append("&lt;br/&gt;" + "&lt;br/&gt;");
                        elements.select("h5").append("&lt;br/&gt;" + "&lt;br/&gt;");
                        String html = elements.text();
                        html = html.replaceAll("&lt;br/&gt;", "<br/>").replaceAll("(\\s*<br[^>]*>){3,}", "<br/><br/>");
                        productDescription.setText(Html.fromHtml(html));
                    }
                });
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else
            productDescription.setVisibility(View.GONE);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        productTitle.setText("" + item.getProductName());
        if (item.getSupplier() != null) {
            productBrandName.setText(item.getSupplier().getSuplierName());

        }


        // The old price is struck through and shown only when the static unit old price is
        // positive.
        if (mProductOldPrice > 0) {
            productOldPrice.setText(StringsFormat.formatStringPrice(mProductOldPrice, 2) + "€");
            productOldPrice.setVisibility(View.VISIBLE);
        } else
            productOldPrice.setVisibility(View.GONE);
        productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (mProductLike)
            productLike.setImageResource(R.drawable.like_col);
        else
            productLike.setImageResource(R.drawable.like_non);

        // A guest is sent to login with BASKET pending, and onActivityResult then completes the
        // add. A logged-in user adds to the basket right away.
        productbag.setOnClickListener((v) -> {
            if (!sharedPrefs.logedIn()){
                gotoLogin(AfterLoginEnum.BASKET);
             }
            else
            addToCartClick();
        });

        // Shares plain text: the product name as subject and a product link built from the slug as
        // body.
        shareproduct.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, item.getProductName());
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://shop.example/produkti/"+item.getSlug());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share using"));
        });

        // Opens the supplier profile in a separate task. It needs item.getSupplier() to be
        // non-null when tapped.
        productBrandName.setOnClickListener((v) -> {
            Intent intent = new Intent(getApplicationContext(), BusinessProfile.class);
            intent.putExtra("SupplierID", item.getSupplier().getSupplierID());
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
        });

        // Passes the guide drawable chosen by checkForGidSize.
        guida_madhesive_holder.setOnClickListener(view -> {
            startActivity(new Intent(ProductDetails.this, GuidSizeActivity.class).putExtra("GUID_SIZRE_INTENT", guidSize));
        });

        detajet_eproduktit.setOnClickListener(view -> {
            ProductDetailsBottomDialog productDetailsBottomDialog = new ProductDetailsBottomDialog(item.getProductID(),this);
            productDetailsBottomDialog.show(getSupportFragmentManager(), "tag");
        });

        // Uses the warranty text of the currently selected variant row, not of the first row.
        garancion_holder.setOnClickListener(view -> {
            startActivity(new Intent(this, WarrantyActivity.class).putExtra("WORRENTY_INTENT", getProductDetail(color_pick_from_adapter).getWarrantyDescription()));
        });

        // Opens the transport dialog for the selected variant and the quantity shown. The constant
        // 1 is passed as the first argument, as in getDimensions.
        menyra_dhe_koha_holder.setOnClickListener(view -> {
            com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetails = getProductDetail(color_pick_from_adapter);
            TransportBottomDialog transportBottomDialog = new TransportBottomDialog(1, productDetails.getProductDetailID(), Integer.parseInt(productQuantity.getText().toString()));
            transportBottomDialog.show(getSupportFragmentManager(), "bottomdialog");

        });

        // these threads are created but never started
        new Thread(() ->  {

                checkGift(color_pick_from_adapter, productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked());
        });

        new Thread(() -> {
            checkPercentage(color_pick_from_adapter, productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked());
        });
        new Thread(() -> {
            checkForPromotionalCode(color_pick_from_adapter,productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked());
        });

        if (productDetailAdapterColors.productDetailAdapterSizes != null) {
            Toast.makeText(ProductDetails.this, "Nuk eshte null", Toast.LENGTH_SHORT).show();
        }

        // Opens the gift screen only when the selected variant has a gift, passing its image,
        // title, description, color and size, the supplier name and the basket count shown on this
        // screen. A variant without a gift makes the tap do nothing.
        productgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetails = getProductDetail(color_pick_from_adapter);
                Intent intent = new Intent(getApplicationContext(), ProductGiftActivity.class);
                if (productDetails.getGift() != null) {
                    intent.putExtra("image", productDetails.getGift().getPictureGiftImage());
                    intent.putExtra("title", productDetails.getGift().getProductGiftsTitle());
                    intent.putExtra("description", productDetails.getGift().getPictureGiftDescription());
                    intent.putExtra("color", productDetails.getGift().getColor());
                    intent.putExtra("size", productDetails.getGift().getSize());
                    intent.putExtra("SuplierName", item.getSupplier().getSuplierName());
                    intent.putExtra("basketsize", basket_size.getText().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        go_to_supplier.setOnClickListener(view -> {
            onSupplierClick();
        });

    }

    /**
     * The size is empty when there is no size adapter. The basket entry holds the selected row's
     * ID, its color, that size and the quantity shown.
     */
    private void addToCartClick() {
        String size = "";
        if (productDetailAdapterColors.productDetailAdapterSizes == null)
            size = "";
        else
            size = productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked();
        int productQuantityValue = Integer.parseInt(productQuantity.getText().toString());
        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetails = getProductDetail(color_pick_from_adapter);
        BasketProductModel basketProductModel = new BasketProductModel(productDetails.getProductDetailID(), productDetails.getColor(), size, productQuantityValue);
        addToCartProduct(basketProductModel);
    }

    /**
     * Jumps the pager only for colors that have an image. The page index assumes the color pages
     * follow the product images in adapter order.
     */
    @Override
    public void onColorImageClick(ProductColor productColor, int position) {
        txt_color_name.setText(productColor.getColorName());
        if (productColor.getImageColor() != null && !productColor.getImageColor().equals(""))
            productPhoto.setCurrentItem(viewPagerBaseSize + position);
    }


    /**
     * Maps the tertiary category slug to a guide drawable and reports whether the guide row should
     * show. For top-like slugs, a secondary slug of "Femra" or "femra" selects the women's tops
     * guide and any other value selects the t-shirt guide. onResult is called before guidSize is
     * set, which works because guidSize is read only later, when the row is tapped. A null
     * tertiary slug would throw in the switch, so callers check it first.
     */
    private void checkForGidSize(String secondarySlug, String tretiarySlug, GuidSizeCheck guidSizeCheck) {
        switch (tretiarySlug) {
            case "kepuc":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_shoes;
                break;
            case "kepuce":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_shoes;
                break;
            case "atlete":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_shoes;
                break;
            case "planika":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_shoes;
                break;
            case "kemisha":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_shirt;
                break;
            case "maice":
                // The match is exact and covers only these two spellings, so a secondary slug in
                // any other casing gets the t-shirt guide.
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "maica":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }

                break;
            case "xhempera":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }

                break;
            case "poluvera":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "maica-te-brendshme":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "pantollona-te-gjate":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_pants;
                break;
            case "pantollona-te-shkurter":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_pants;
                break;
            case "syze-dielli":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_glasses;
                break;
            case "syza-dielli":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_glasses;
                break;
            case "syze-leximi":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_glasses;
                break;
            case "kornize-per-syze":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_glasses;
                break;
            case "rripa":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_belt;
                break;
            case "xhakete":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "xhupe":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "duksa":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "pallto":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "bluza":
                if (secondarySlug.equals("Femra") || secondarySlug.equals("femra")) {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_woman_tops;
                } else {
                    guidSizeCheck.onResult(true);
                    guidSize = R.drawable.guide_tshirt;
                }
                break;
            case "ore-sportive":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_hand_accessories;
                break;
            case "ore-digjitale":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_hand_accessories;
                break;
            case "ore-analog":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_hand_accessories;
                break;
            case "ore-klasike":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_hand_accessories;
                break;
            case "ore-te-menqura":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_hand_accessories;
                break;
            case "unaza":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_ring;
                break;
            case "kapela":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_cap;
                break;
            case "kapele":
                guidSizeCheck.onResult(true);
                guidSize = R.drawable.guide_cap;
                break;

            // An unknown slug hides the guide row and leaves guidSize unchanged.
            default:
                guidSizeCheck.onResult(false);
        }
    }

    /**
     * Removes every run from "<" to the nearest ">", so "<b>Hi</b>" becomes "Hi". A null or empty
     * input is returned as it is.
     */
    public static String removeTags(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return REMOVE_TAGS.matcher(str).replaceAll("");
    }

    /**
     * Looks for a row whose color and size both equal the arguments. The loop does not stop early,
     * so the last match wins, and the method returns null when no row matches. Rows with a null
     * color or a null size never match.
     */
    private com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails getProductDetail(String mColor, String mSize) {
        int counter = item.getProductDetails().size();
        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = null;
        for (int i = 0; i < counter; i++) {

            if ((item.getProductDetails().get(i).getColor()) != null) {
                if ((item.getProductDetails().get(i).getColor()).equals(mColor)) {
                    if (item.getProductDetails().get(i).getSize() != null) {
                        if ((item.getProductDetails().get(i).getSize()).equals(mSize)) {
                            productD = item.getProductDetails().get(i);

                        }
                    }

                }
            }
        }

        return productD;
    }
    /**
     * The non-greedy quantifier ends each match at the first ">", so text between two tags is
     * kept.
     */
    private static final Pattern REMOVE_TAGS = Pattern.compile("<.+?>");
    /**
     * Builds a WebView with JavaScript and a wide viewport and loads the given HTML with no base
     * URL. Any SSL error cancels the load, and shouldOverrideUrlLoading returning true stops the
     * view from following links.
     */
    public void initWebView(String getHTML) {
        WebView webview = new WebView(getApplicationContext());
        webview.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        webview.loadDataWithBaseURL("", getHTML, "text/html", "UTF-8", "");
    }

    /**
     * For rows with the chosen color, a row without a size decides directly, and a row with a size
     * decides only when the size equals mSize. Every match sets the icon, so the last matching row
     * wins, and a color with no matching row leaves the icon unchanged. A null or empty color
     * falls back to the product-level gift flag. The method touches views, so it must run on the
     * main thread.
     */
    public static void checkGift(String mColor, String mSize) {
        if (mColor != null) {
            if (!mColor.equals("")) {

                int counter = item.getProductDetails().size();

                for (int i = 0; i < counter; i++) {

                    if ((item.getProductDetails().get(i).getColor()) != null) {
                        if ((item.getProductDetails().get(i).getColor()).equals(mColor)) {
                            if (item.getProductDetails().get(i).getSize() == null) {
                                if (item.getProductDetails().get(i).getGift() != null) {
                                    productgift.setVisibility(View.VISIBLE);


                                } else {
                                    productgift.setVisibility(View.GONE);

                                }
                            } else if ((item.getProductDetails().get(i).getSize()).equals(mSize)) {
                                if (item.getProductDetails().get(i).getGift() != null) {
                                    productgift.setVisibility(View.VISIBLE);


                                } else {
                                    productgift.setVisibility(View.GONE);

                                }
                            }
                        }
                    }
                }
            } else {
                checkGift(item.isGift());

            }
        } else {
            checkGift(item.isGift());
        }
    }

    /**
     * Shows the gift icon from the product-level flag alone.
     */
    public static void checkGift(boolean isGift) {
        if (isGift)
            productgift.setVisibility(View.VISIBLE);
        else
            productgift.setVisibility(View.GONE);
    }

    /**
     * Uses the same row matching as checkGift. A positive percentage shows "- N%" with N
     * truncated, exactly zero hides the badge, and a negative value leaves the badge as it was.
     * Without a color the first detail row decides.
     */
    public static void checkPercentage(String mColor, String mSize) {
        if (mColor != null) {
            if (!mColor.equals("")) {

                int counter = item.getProductDetails().size();

                for (int i = 0; i < counter; i++) {

                    if ((item.getProductDetails().get(i).getColor()) != null) {
                        if ((item.getProductDetails().get(i).getColor()).equals(mColor)) {
                            if ((item.getProductDetails().get(i).getSize()) == null) {

                                com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(i);

                                if (productD.getPercentage() > 0) {
                                    productDiscount.setVisibility(View.VISIBLE);
                                    productDiscount.setText("- " + String.valueOf(((int) productD.getPercentage())) + "%");
                                } else if (productD.getPercentage() == 0)
                                    productDiscount.setVisibility(View.GONE);

                            } else {
                                if ((item.getProductDetails().get(i).getSize()).equals(mSize)) {

                                    com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(i);
                                    if (productD.getPercentage() > 0) {
                                        productDiscount.setVisibility(View.VISIBLE);
                                        productDiscount.setText("- " + String.valueOf(((int) productD.getPercentage())) + "%");
                                    } else if (productD.getPercentage() == 0)
                                        productDiscount.setVisibility(View.GONE);

                                }
                            }
                        }
                    }
                }
            } else {
                com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(0);
                if (productD.getPercentage() > 0) {
                    productDiscount.setVisibility(View.VISIBLE);
                    productDiscount.setText("- " + String.valueOf(((int) productD.getPercentage())) + "%");
                } else if (productD.getPercentage() == 0)
                    productDiscount.setVisibility(View.GONE);


            }
        } else {
            com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(0);
            if (productD.getPercentage() > 0) {
                productDiscount.setVisibility(View.VISIBLE);
                productDiscount.setText("- " + String.valueOf(((int) productD.getPercentage())) + "%");
            } else if (productD.getPercentage() == 0)
                productDiscount.setVisibility(View.GONE);

        }
    }

    //check if has promotional code
    public static void checkForPromotionalCode(String mColor, String mSize) {

        if (mColor != null) {
            if (!mColor.equals("")) {

                int counter = item.getProductDetails().size();

                for (int i = 0; i < counter; i++) {

                    if ((item.getProductDetails().get(i).getColor()) != null) {
                        if ((item.getProductDetails().get(i).getColor()).equals(mColor)) {
                            if ((item.getProductDetails().get(i).getSize()) == null) {

                                com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(i);
                                promotional_code_image.setVisibility(productD.isHasPromotionalCode() ? View.VISIBLE : View.GONE);

                            } else {
                                if ((item.getProductDetails().get(i).getSize()).equals(mSize)) {

                                    com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(i);
                                    promotional_code_image.setVisibility(productD.isHasPromotionalCode() ? View.VISIBLE : View.GONE);

                                }
                            }
                        }
                    }
                }
            } else {
                com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(0);
                promotional_code_image.setVisibility(productD.isHasPromotionalCode() ? View.VISIBLE : View.GONE);
            }


        } else {
            com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = item.getProductDetails().get(0);
            promotional_code_image.setVisibility(productD.isHasPromotionalCode() ? View.VISIBLE : View.GONE);
        }


    }

    /**
     * The start, end and flags are read before the span is removed, since they can't be read from
     * a removed span. The new ClickableSpan covers the same range with the same flags and opens
     * WebViewProfile with the link's URL.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WebViewProfile.class);
                intent.putExtra("URL_TO_DISPLAY", span.getURL());
                startActivity(intent);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Converts the HTML to spanned text and swaps every URLSpan for the in-app ClickableSpan.
     * LinkMovementMethod lets link spans in the view react to taps.
     */
    protected void setTextViewHTML(HtmlTextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setHtml(strBuilder.toString());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), strBuilder, Toast.LENGTH_SHORT).show();
            }
        });
        text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Chooses the variant row in four cases, based on whether a color is given and whether a size
     * is clicked. Neither: row 0. Size only: the first row with that size, else row 0, so "M"
     * gives the first "M" row. Color only: the first row with that color, else row 0. Both: the
     * last row matching both, or null. It dereferences productDetailAdapterColors, so bindProduct
     * must have run first.
     */
    com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails getProductDetail(String mColor) {
        int counter = item.getProductDetails().size();
        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD = null;
        ArrayList<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> productDs = item.getProductDetails();

        if ((mColor == null || mColor.equals("")) && (productDetailAdapterColors.productDetailAdapterSizes == null || productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked() == null || productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked().equals(""))) {
            return item.getProductDetails().get(0);
        } else if ((mColor == null || mColor.equals("")) && (productDetailAdapterColors.productDetailAdapterSizes != null && productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked() != null && !productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked().equals(""))) {
//is size but not color
                for (int i = 0; i < counter; i++)
                    if (productDs.get(i).getSize() != null)
                        if (productDs.get(i).getSize().equals(productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked())) {
                            return productDs.get(i);

                        }

            return item.getProductDetails().get(0);

        } else if ((mColor != null && !mColor.equals(""))&&(productDetailAdapterColors.productDetailAdapterSizes== null || productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked() == null || productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked().equals(""))){
            for (int i = 0; i < counter; i++)
                        if (productDs.get(i).getColor() != null)
                            if (productDs.get(i).getColor().equals(mColor)) {
                                return productDs.get(i);
                            }

            return item.getProductDetails().get(0);

        }else {
            for (int i = 0; i < counter; i++) {

                if ((productDs.get(i).getColor()) != null) {
                    if ((productDs.get(i).getColor()).equals(mColor)) {
                        {
                            if ((productDs.get(i).getSize()) != null) {
                                if ((productDs.get(i).getSize()).equals(productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked())) {
                                    productD = productDs.get(i);
                                }
                            }
                        }

                    }
                }
            }
            return productD;

        }
    }

    /**
     * Does nothing when offline. On a 200 the stored basket count grows by one whatever the
     * quantity, so a stored "3" becomes "4" even for 2 units. A non-numeric stored value counts as
     * 0, and failures are ignored.
     */
    private void addToCartProduct(BasketProductModel basketProductModel) {
        String bearerToken = authorization + token;
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            basketProductModelCall = apiEndpoints.addToCart("application/json", bearerToken, basketProductModel);
            basketProductModelCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        int numOfProducts = 0;

                        if (isNumeric(sharedPrefs.getUserNumberofproducts()))
                            numOfProducts = Integer.parseInt(sharedPrefs.getUserNumberofproducts());

                        numOfProducts++;
                        sharedPrefs.saveUserNumberOfProducts(Integer.toString(numOfProducts));
                        showbasketsize();
                        ToastUtils.makeToast(ProductDetails.this, getString(R.string.produkt_u_shtua_ne_shporte));

                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Shows a full-screen loading dialog on a transparent background. The window size is set after
     * show(), and getProductHomeByID dismisses the dialog on every outcome.
     */
    private void showDialogProgress() {
        dialogProgess.setContentView(R.layout.loading_logging);
        ProgressBar progressBar = dialogProgess.findViewById(R.id.logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogProgess.show();
        dialogProgess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * A HashSet removes duplicate sizes and does not keep their order. myAdapter is notified only
     * when it has been set.
     */
    public static void getSizes(ArrayList<String> sizes) {
        HashSet<String> uniqueSizes = new HashSet<>(sizes);
        ArrayList<String> sizeList = new ArrayList<>();
        for (String size : uniqueSizes)
            sizeList.add(size);

        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    /**
     * Creates one ProductColor for each row with a non-null color. Duplicates are removed twice,
     * first by the HashSet and then by color name in removeDuplicatesFromList. The resulting order
     * follows hash iteration, so the color that bindProduct preselects need not be the color of
     * row 0.
     */
    private ArrayList<ProductColor> getColors(ProductHome productHome) {
        ArrayList<ProductColor> productColors = new ArrayList<>();
        int counter = productHome.getProductDetails().size();
        ArrayList<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> productDs = productHome.getProductDetails();
        for (int i = 0; i < counter; i++)
            if (productDs.get(i).getColor() != null)
                productColors.add(new ProductColor(productDs.get(i).getColor(), productDs.get(i).getColorName(), productDs.get(i).getImageColor(), productDs.get(i).getImageColorThumbnail()));

        HashSet<ProductColor> uniqueColors = new HashSet<>(productColors);
        return (ArrayList<ProductColor>) removeDuplicatesFromList(new ArrayList<>(uniqueColors));
    }

    /**
     * Keeps one entry per getColorname key; a later entry with the same key replaces the earlier
     * one. The result follows HashMap key order, not input order.
     */
    public List<ProductColor> removeDuplicatesFromList(List<ProductColor> productColors) {
        Map<String, ProductColor> colorMap = new HashMap<>();
        List<ProductColor> result = new ArrayList<>();
        for (ProductColor productColor : productColors)
            colorMap.put(productColor.getColorname(), productColor);

        for (String key : colorMap.keySet())
            result.add(colorMap.get(key.toString()));

        return result;
    }

    /**
     * Keeps one row per color value, with the last row for each color winning, in HashMap key
     * order. Rows with a null color share the single null key.
     */
    public List<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> removeDuplicatesColorItemFromList(List<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> productDs) {
        Map<String, com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> colorMap = new HashMap<>();
        List<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> result = new ArrayList<>();
        for (com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productD : productDs)
            colorMap.put(productD.getColor(), productD);

        for (String key : colorMap.keySet())
            result.add(colorMap.get(key.toString()));

        return result;
    }

    /**
     * Needs the size adapter to be non-null, because it reads the clicked size directly. It sends
     * the variant row ID and the quantity shown. A non-null body is stored and shown as the
     * transport cost, and an exception there or a request failure shows a toast with the message.
     */
    private void getDimensions() {
        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetails = getProductDetail(ProductDetails.color_pick_from_adapter, ProductDetails.productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked());
        dimensionCall = apiEndpoints.getDimensions("application/json", "bearer " + sharedPrefs.getUserToken(), 1, productDetails.getProductDetailID(), Integer.parseInt(productQuantity.getText().toString()));
        dimensionCall.enqueue(new Callback<Dimension>() {
            @Override
            public void onResponse(Call<Dimension> call, Response<Dimension> response) {
                try {
                    if (response.body() != null) {
                        dimensions = response.body();
                        transport_money.setText(Integer.parseInt(dimensions.getTransport().getTaxes()));

                    }
                } catch (Exception e) {
                    Toast.makeText(ProductDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Dimension> call, Throwable t) {
                Toast.makeText(ProductDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the stored basket count, treating non-numeric values as 0. A positive count is shown
     * on this screen and, when it exists, on the home badge; zero hides only this screen's badge.
     */
    private void showbasketsize() {
        int numOfProducts = 0;
        if (isNumeric(sharedPrefs.getUserNumberofproducts()))
            numOfProducts = Integer.parseInt(sharedPrefs.getUserNumberofproducts());

        final int nr = numOfProducts;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nr > 0) {
                    if (HomeFragment.basket_size != null) {
                        HomeFragment.basket_size.setText("" + nr);
                        HomeFragment.basket_size.setVisibility(View.VISIBLE);
                    }
                    basket_size.setVisibility(View.VISIBLE);
                    basket_size.setText("" + nr);
                } else
                    basket_size.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Accepts anything Double.parseDouble parses, so "3" and "2.5" are true while null and "abc"
     * are false. Callers then use Integer.parseInt, which accepts only whole numbers.
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;

        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    /**
     * Callback for checkForGidSize; true means the size guide row should be shown.
     */
    interface GuidSizeCheck {
        void onResult(boolean isVisible);
    }

    /**
     * The listeners are set from a worker thread, but the clicks themselves run on the main
     * thread. Plus stops at quantityPerUnit, showing a stock toast and rewriting the cap, so 12
     * stays 12. Minus never goes below 1. Each change recomputes the totals, so a unit price of
     * 9.99 at quantity 3 gives 29.97.
     */
    public void quantityClick() {
        new Thread(() -> {
            productPlus.setOnClickListener(view -> {
                if ((quantity) >= ProductDetails.quantityPerUnit) {
                    ToastUtils.makeToast(ProductDetails.this, "Nuk ka produkte mjaftueshëm ne stok!");
                    productQuantity.setText(String.valueOf(ProductDetails.quantityPerUnit));
                } else {
                    ProductDetails.quantity += 1;
                    tempNewPrice = mProductNewPrice * ProductDetails.quantity;
                    tempOldPrice = mProductOldPrice * ProductDetails.quantity;
                    productQuantity.setText(String.valueOf(ProductDetails.quantity));
                }
            });


            productMinus.setOnClickListener(view -> {
                if ((ProductDetails.quantity) <= 1) {
                    productQuantity.setText(String.valueOf(1));
                } else {
                    ProductDetails.quantity -= 1;
                    tempNewPrice = mProductNewPrice * ProductDetails.quantity;
                    tempOldPrice = mProductOldPrice * ProductDetails.quantity;
                    productQuantity.setText(String.valueOf(ProductDetails.quantity));
                }
            });

        }).start();

    }

    /**
     * A guest is sent to login with FAVORITE pending; a logged-in user toggles the like directly.
     */
    public void likeClick() {
        productLike.setOnClickListener(view -> {
            if (!sharedPrefs.logedIn()){
              gotoLogin(AfterLoginEnum.FAVORITE);

             }
            else
            makeLike();
        });
    }

    /**
     * Updates the icon, the flag and the toast at once, without waiting for the server. Liking and
     * unliking send the same request with the product ID.
     */
    private void makeLike() {
        if (mProductLike) {
            productLike.setImageResource(R.drawable.like_non);
            mProductLike = false;
            ToastUtils.makeToast(getApplicationContext(), getString(R.string.product_remove_favourites));
            likesToServer(item.getProductID());

        } else {
            mProductLike = true;
            productLike.setImageResource(R.drawable.like_col);
            ToastUtils.makeToast(getApplicationContext(), getString(R.string.product_add_favourites));
            likesToServer(item.getProductID());

        }
    }


    /**
     * The parameter carries the product ID. Responses and failures are ignored, so the icon can
     * end up different from the state on the server.
     */
    public void likesToServer(int like) {
        String bearerToken = authorization + token;
        callLikes = apiEndpoints.likeOrUnlikeProduct("application/json", bearerToken, like);
        callLikes.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The pager adapter is set through runOnUiThread. numOfSlides is updated right after that
     * call.
     */
    public void showProductsPhoto(ArrayList<String> photos) {
        productDetailAdapterPhotos = new ProductDetailAdapterPhotos(photos, getApplicationContext());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productPhoto.setAdapter(productDetailAdapterPhotos);
            }
        });
        numOfSlides = photos.size();
    }


    /**
     * A URLSpan whose tap opens WebViewProfile in a new task instead of following the link.
     */
    private class LinkSpan extends URLSpan {
        public LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            getURL();
            Intent intent = new Intent(ProductDetails.this, WebViewProfile.class);
            intent.putExtra("URL_TO_DISPLAY", "https://stackoverflow.com/questions/24237278/after-clicking-link-in-textview-how-to-open-that-link-in-webview-instead-of-def");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Anonymous users log in first and return here via onActivityResult with a null view. With
     * no size adapter an empty size is sent.
     */
    public void orderProduct(View view) {
        if (!sharedPrefs.logedIn())
            gotoLogin(AfterLoginEnum.DIRECT_ORDER);
        else {

            // The size is empty without a size adapter. The quantity is parsed from the text
            // shown, which must hold an integer.
            String size = productDetailAdapterColors.productDetailAdapterSizes == null ? "" : productDetailAdapterColors.productDetailAdapterSizes.getSizeClicked();
            int quantity = Integer.parseInt(productQuantity.getText().toString());
            String productName = item.getProductName();
            String productPhoto = "";
            // Uses the first product image, or an empty string when there is none; getImages()
            // must be non-null here.
            if (item.getImages().size() > 0) productPhoto = item.getImages().get(0);


            com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetails = getProductDetail(ProductDetails.color_pick_from_adapter);
            Intent intentorder = new Intent(getApplicationContext(), ProductOrderDirectActivity.class);
            intentorder.putExtra("ProductDetailsID", productDetails.getProductDetailID());
            intentorder.putExtra("ProductName", productName);
            intentorder.putExtra("ProductPhoto", productPhoto);
            // A nonzero percentage sends the discounted price, and exactly zero sends the real
            // price.
            if (productDetails.getPercentage() != 0)
                intentorder.putExtra("ProductPrice", productDetails.getPriceWithDiscount());
            else if (productDetails.getPercentage() == 0)
                intentorder.putExtra("ProductPrice", productDetails.getRealPrice());
            intentorder.putExtra("ProductSize", size);

            intentorder.putExtra("ProductColor", productDetails.getColor());
            intentorder.putExtra("ProductQuantity", quantity);
            intentorder.putExtra("ProductStock", productDetails.getStock());
            intentorder.putExtra("Taxes", productDetails.getTaxes());
            startActivity(intentorder);

        }
    }

    /**
     * Used when a similar product is tapped. On success it closes this screen and reopens it with
     * "from" set to "default" and the fetched product as "Item". The progress dialog is dismissed
     * on any response and on failure.
     */
    private void getProductHomeByID(String id) {
        callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + sharedPrefs.getUserToken(), id);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                dialogProgess.dismiss();
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            dialogProgess.dismiss();
                            item = response.body();
                            // Clears the colors before this screen finishes and a fresh instance
                            // opens, since the color list and the adapter are static and outlive
                            // the instance.
                            productDetailAdapterColors.clearAllColors();
                            Intent intent = new Intent(getApplicationContext(),ProductDetails.class);
                            intent.putExtra("from","default");
                            intent.putExtra("Item",response.body());
                            // Finishes first so that only the new instance stays on the stack. The
                            // fetched product travels in the "Item" extra and is bound there
                            // through bindEarly.
                            ProductDetails.this.finish();
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                dialogProgess.dismiss();
                Toast.makeText(ProductDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Retrofit delivers this callback on the main thread, so on the notification path bindProduct
     * runs there, as in the other entry modes.
     */
    private void getProductHomeFromNotificationByID(String id) {
        callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + sharedPrefs.getUserToken(), id);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                // The progress dialog is not shown on this path, so this dismiss has no visible
                // effect.
                dialogProgess.dismiss();
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            item = response.body();
                            // The check is needed because on this path no colors adapter may exist
                            // yet.
                            if (productDetailAdapterColors!=null)
                            productDetailAdapterColors.clearAllColors();
                            bindProduct(response.body());
                            initSimilarProducts(response.body().getProductID());

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {

            }
        });
    }

    /**
     * Uses a capitalized "Bearer " prefix. Integer.parseInt throws on a null or non-numeric id,
     * and the try block in onCreate catches that. Only the response code is logged.
     */
    private void madeSeen(String notificationID) {
        String bearerToken = "Bearer " + sharedPrefs.getUserToken();
        callMadeSeenNotification = apiEndpoints.madeSeenNotification("application/json", bearerToken, Integer.parseInt(notificationID));
        callMadeSeenNotification.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("n_response", response.code() + "");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Opens the supplier profile in the current task, unlike the brand-name tap, and needs a
     * non-null supplier.
     */
    private void onSupplierClick(){
        Intent intent = new Intent(this, BusinessProfile.class);
        intent.putExtra("SupplierID", item.getSupplier().getSupplierID());
        startActivity(intent);
    }

    /**
     * The pending action is kept in a field until the login result comes back; 111 is the request
     * code that onActivityResult checks.
     */
    private void gotoLogin(AfterLoginEnum afterLoginEnum){
        mAfterLoginEnum = afterLoginEnum;
        startActivityForResult(new Intent(this, LoginActivity.class),111);
    }

    @Override
    public void onBackPressed() {
        // "default" just closes. "notification" closes and opens the home screen. Any other
        // non-null value consumes the press without closing the screen.
        if (getIntent().getStringExtra("from")!=null){
            switch (getIntent().getStringExtra("from")){
                case "default":
                    finish();
                    break;
                case "notification":
                    finish();
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    break;
            }
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(ProductSimilarAdapter.ProductSimilar productSimilar) {
        // The dialog stays up until getProductHomeByID gets a response or fails.
        showDialogProgress();
        getProductHomeByID(Integer.toString(productSimilar.getProductID()));

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful login with code 111. It reloads the token and the badge, then
        // resumes the pending action. For FAVORITE the flag is cleared first so that makeLike
        // always takes its like branch, and DIRECT_ORDER calls orderProduct with a null view.
        if (resultCode==RESULT_OK&&requestCode==111){
            if (sharedPrefs.logedIn()){
                token = sharedPrefs.getUserToken();
                showbasketsize();
                switch (mAfterLoginEnum){
                    case FAVORITE:
                        mProductLike = false;
                        makeLike();
                        break;
                    case BASKET:
                        addToCartClick();
                        break;
                    case DIRECT_ORDER:
                        orderProduct(null);
                        break;
                }
            }
        }
    }
}

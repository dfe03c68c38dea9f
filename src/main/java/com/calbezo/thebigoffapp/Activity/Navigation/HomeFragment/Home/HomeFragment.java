/*
 * Builds the home screen: a paged two-column product grid, an auto-advancing image slider, a
 * search hint text, a basket count badge and tiles that open other screens. onCreate prepares the
 * slider and hint requests, onCreateView binds the views, and onViewCreated requests the first
 * product page, wires the listeners and attaches the adapter. getProductsFromServer fetches one
 * page at a time, appends it through showProducts and advances pageNumber, while a scroll listener
 * asks for the next page when the last row shows, gated by haveProduct. Pull-to-refresh goes back
 * to page one and reloads products and slides. Several fields are public static, so one value is
 * shared by every instance and any other class can read or replace it.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers.FoodOffersActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.GifDrawableImageViewTarget;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends.BrandsNewActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.PrimaryCategories;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProductActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts.OffersAndGiftsActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers.WeeklyOffersActivity;
import com.calbezo.thebigoffapp.Activity.Preferences.GridSpacingItemDecoration;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketActivity;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ApiError;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.DisplayUtils;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives product taps from HomeRVProductAdapter through OnClick, which loads the full product by
 * id before opening the details screen.
 */
public class HomeFragment extends Fragment implements HomeRVProductAdapter.HomeRVAdapterOnClickLister {

    /**
     * Static, so it outlives any single fragment instance; onStart sets it to 1 after its day
     * check passes, and from then on that branch is skipped while the class stays loaded.
     */
    private static int numcount = 0;
    /**
     * One-based page index sent with each product request: starts at 1, goes up by one after every
     * non-empty page and is set back to 1 by a refresh.
     */
    private int pageNumber = 1;

    public static Dialog dialogProgess;
    private TextView txtSearch;

    private ImageView home_new_products, home_brendet, home_ofertat, home_kategorite;

    private LinearLayout sliderHolder, mDailyOffersInner, mWeeklyOffers;
    private View mDailyOffersOuter;
    private TabLayout indicator;
    private SwipeRefreshLayout swipe_to_refresh;
    private View view;

    private RecyclerView.LayoutManager mLayoutManager;


    private SharedPrefs prefs;
    public static RecyclerView recyclerView;
    public static HomeRVProductAdapter productAdapter;
    public static TextView basket_size;
    public static AppBarLayout appBarLayout;
    private Call<List<ProductHome.ProductHomeBasics>> callProducts;
    private Call<List<SearchPlaceHolder>> searchPlaceHolderCall;

    public static Call<ProductHome> callProduct;
    private RelativeLayout home_nointernet;
    private ImageView imgnointernet, product_bag;
    /**
     * Assigned a new empty list in onViewCreated and handed to the adapter there; pages are then
     * appended through the adapter.
     */
    public static List<ProductHome.ProductHomeBasics> productModelList;
    public static ProgressBar productLoadingBar;

    private LinearLayout searchProductsPannel;

    private ViewPager viewPager;
    private Timer timer;
    /**
     * Slide count from the latest slider response, used by SliderTimer to wrap around; while it is
     * 0 every tick simply selects item 0.
     */
    private int numOfSlides = 0;
    private HomeSliderAdapter sliderAdapter;
    private Call<List<HomeSliderModel>> callSlider;
    /**
     * Paging gate: cleared before a scroll-triggered request and on an empty page, set back to
     * true on a non-empty page, an error response or a failure, so only one next-page request runs
     * at a time.
     */
    private boolean haveProduct = true;
    private ShimmerFrameLayout shimmer;
    public static ApiEndpoints apiEndpoints;
    private RelativeLayout loading, bottom_progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This local view is the one returned; the field named view is filled separately from the
        // hosting activity below.
        final View view = inflater.inflate(R.layout.collapsingtoolbar, container, false);

        recyclerView = view.findViewById(R.id.recycler_view_products_home);
        sliderHolder = view.findViewById(R.id.slider_holder);
        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);

        home_new_products = view.findViewById(R.id.home_trendet);
        home_brendet = view.findViewById(R.id.home_brendet);
        home_ofertat = view.findViewById(R.id.home_ofertat);
        home_kategorite = view.findViewById(R.id.home_kategorite);


        swipe_to_refresh = view.findViewById(R.id.swipe_to_refresh);
        mDailyOffersOuter = view.findViewById(R.id.daily_offers_outer);
        // The inner container is looked up inside the outer daily-offers view, not the whole
        // layout.
        mDailyOffersInner = mDailyOffersOuter.findViewById(R.id.daily_offers_inner);
        mWeeklyOffers = view.findViewById(R.id.weekly_offers);
        // Looks up a view in the hosting activity's layout, not in the layout inflated above, and
        // stores it in the field.
        this.view = getActivity().findViewById(R.id.home_activity);
        // With auto-refresh on, the indicator dots follow the pager's adapter, so they update when
        // showSliders later sets one.
        indicator.setupWithViewPager(viewPager, true);
        searchProductsPannel = view.findViewById(R.id.search_products_pannel);


        product_bag = view.findViewById(R.id.product_bag_home);
        home_nointernet = view.findViewById(R.id.home_nointernet);
        imgnointernet = view.findViewById(R.id.imgnointernet_home);

        //LOADING
        loading = view.findViewById(R.id.loading);

        basket_size = view.findViewById(R.id.basket_size);
        appBarLayout = view.findViewById(R.id.appbar);
        txtSearch = view.findViewById(R.id.txt_search);

        // Created with the fragment's context and stored statically; this class does not configure
        // or show it.
        dialogProgess = new Dialog(getContext());
        shimmer = view.findViewById(R.id.shimmer);

        productLoadingBar = view.findViewById(R.id.progresstest);

        return view;


    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before productModelList and productAdapter are assigned below; the request is
        // enqueued and its callback is delivered later on the main thread, after this method has
        // set the adapter. It relies on prefs and apiEndpoints from onCreate, which runs before
        // the view is created.
        getProductsFromServer();


        productModelList = new ArrayList<>();

        mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtils.dpToPx(1, getContext()), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The basket count is stored as a string: "3" shows a badge reading 3, "0" hides it, and
        // when nothing is stored the badge keeps its layout visibility. A value that is not an
        // integer makes parseInt throw.
        SharedPrefs sharedPrefs = SharedPrefs.getSharedPrefs(getContext());
        if (sharedPrefs.getUserNumberofproducts() != null) {
            int badge_size = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
            if (badge_size > 0) {
                basket_size.setText("" + badge_size);
                basket_size.setVisibility(View.VISIBLE);
            } else {
                basket_size.setVisibility(View.GONE);
            }
        }

        // Each tile opens its screen only when CheckNetwork reports a connection; offline, the tap
        // does nothing.
        home_new_products.setOnClickListener((View view1) -> {
                    if (CheckNetwork.isInternetAvailable(getContext())) {
                        startActivity(new Intent(getActivity(), NewProductActivity.class));
                    }
                }
        );

        home_brendet.setOnClickListener((View view1) -> {
                    if (CheckNetwork.isInternetAvailable(getContext())) {
                        startActivity(new Intent(getActivity(), BrandsNewActivity.class));
                    }
                }

        );
        home_kategorite.setOnClickListener((View view1) -> {
                    if (CheckNetwork.isInternetAvailable(getContext())) {
                        startActivity(new Intent(getActivity(), PrimaryCategories.class));
                    }

                }

        );

        home_ofertat.setOnClickListener((View view1) -> {
                    if (CheckNetwork.isInternetAvailable(getContext())) {
                        startActivity(new Intent(getActivity(), OffersAndGiftsActivity.class));
                    }

                }

        );

        mDailyOffersOuter.setOnClickListener((View view2) -> {
                    if (CheckNetwork.isInternetAvailable(getContext())) {
                        startActivity(new Intent(getActivity(), FoodOffersActivity.class));
                    }
                }
        );

        mWeeklyOffers.setOnClickListener((View view3) -> {
                    if (CheckNetwork.isInternetAvailable(getContext())) {
                        startActivity(new Intent(getActivity(), WeeklyOffersActivity.class));
                    }

                }

        );

        // Search and, further down, the basket open without a network check.
        searchProductsPannel.setOnClickListener(seOnClickListener -> {
                    startActivity(new Intent(getContext(), SearchProductsActivity.class));
                }
        );


        // Online, a refresh shows the grid again and reloads page one and the slides; offline, it
        // hides the shimmer and grid and shows the no-internet image.
        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CheckNetwork.isInternetAvailable(getContext())
                ) {
                    recyclerView.setVisibility(View.VISIBLE);
                    home_nointernet.setVisibility(View.GONE);
                    getLatestProducts();
                    getSlidersFromServer();

                } else {
                    shimmer.stopShimmer();
                    shimmer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    home_nointernet.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(R.drawable.no_wifi_final).into(new GifDrawableImageViewTarget(imgnointernet, 1));
                    swipe_to_refresh.setRefreshing(false);
                }

                // Runs in both branches right away, so the spinner hides before any response
                // arrives.
                swipe_to_refresh.setRefreshing(false);


            }
        });


        product_bag.setOnClickListener((View view1) -> {
            startActivity(new Intent(getContext(), BasketActivity.class));
                }
        );

        // Sets the first online or offline state; offline, the toast, the hidden loading row and
        // the no-internet image replace the grid.
        if (CheckNetwork.isInternetAvailable(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            home_nointernet.setVisibility(View.GONE);
        } else {

            Toasty.error(getContext(), "Nuk ka internet", Toast.LENGTH_SHORT).show();
            recyclerView.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
            home_nointernet.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(R.drawable.no_wifi_final).into(new GifDrawableImageViewTarget(imgnointernet, 1));
        }


        // Both requests use calls built in onCreate and are cloned per request.
        getSlidersFromServer();
        getSearchPlaceHolderServer();
        productAdapter = new HomeRVProductAdapter(getContext(), productModelList, this);
        recyclerView.setAdapter(productAdapter);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Date.getDay gives the weekday from 0 (Sunday) to 6 (Saturday), so the inner branch runs
        // on Sunday, Wednesday and Saturday, and only while online; it posts a runnable with a
        // 4000 ms delay and sets numcount so later onStart calls skip it.
        Date date_now = Calendar.getInstance().getTime();
        if (numcount == 0) {
            if (CheckNetwork.isInternetAvailable(getContext())) {
                if (date_now.getDay() % 3 == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 4000);
                    numcount = 1;

                }
            }

        }
    }

    /**
     * Shows a full-screen dialog with a transparent window background that closes either from its
     * close icon or by itself after 2000 ms.
     */
    private void showOfferFromAPI() {

        Dialog offerDialog = new Dialog(getContext());

        offerDialog.setContentView(R.layout.modal_randomoffer);
        ImageView imgoffer = offerDialog.findViewById(R.id.imgoffer);
        ImageView imgclose = offerDialog.findViewById(R.id.imgclose);
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerDialog.dismiss();
            }
        });


        offerDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        offerDialog.show();
        // The window is sized to full screen after show().
        offerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                offerDialog.dismiss();
            }
        }, 2000);

    }

    /**
     * Timer ticks run on a background thread, so the page change is posted to the UI thread. With
     * 3 slides the pager goes 0, 1, 2, 0; ticks happen only between onResume and onStop.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() < numOfSlides - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why onResume builds a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void OnClick(ProductHome.ProductHomeBasics productHomeBasics) {
        // The adapter supplies an int id; the endpoint takes it as a string.
        String id = Integer.toString(productHomeBasics.getProductID());
        getProductHomeByID(id);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs and apiEndpoints are set here before any view exists, so the view callbacks can
        // use them.
        prefs = SharedPrefs.getSharedPrefs(getContext());

        apiEndpoints = ApiClient.getApiClient(getActivity()).create(ApiEndpoints.class);
        // The bearer token read now is part of these two calls; every later request clones them
        // and so sends the same header.
        callSlider = apiEndpoints.getHomeSliders("application/json", "bearer " + prefs.getUserToken());
        searchPlaceHolderCall = apiEndpoints.getSearchPlaceHolder("application/json", "bearer " + prefs.getUserToken());
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmer.startShimmer();
        // Cancels any running timer first so only one is ticking; the first slide change comes
        // after 4000 ms, then one every 6000 ms.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
    }

    private void getProductHomeByID(String id) {
        // The progress bar doubles as a busy flag: a tap while it is visible starts no request.
        if (productLoadingBar.getVisibility() != View.VISIBLE) {
            productLoadingBar.setVisibility(View.VISIBLE);
            SharedPrefs sharedPrefs = SharedPrefs.getSharedPrefs(getContext());

            callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + sharedPrefs.getUserToken(),
                    id);

            callProduct.enqueue(new Callback<ProductHome>() {
                @Override
                public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {

                    // Only a 200 response with a body opens ProductDetails, which receives the
                    // product as the "Item" extra and "from" set to "default"; any other response
                    // or a failure just hides the bar.
                    if (response.isSuccessful() && response.code() == 200 && response.body() != null) {

                        Intent intent = new Intent(getContext(), ProductDetails.class);
                        intent.putExtra("from", "default");
                        intent.putExtra("Item", response.body());
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                    }
                    productLoadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ProductHome> call, Throwable t) {
                    productLoadingBar.setVisibility(View.GONE);
                }
            });

        }

        callProduct = null;
    }

    /**
     * Appends one page to the adapter and registers a scroll listener that asks for the next page.
     */
    public void showProducts(List<ProductHome.ProductHomeBasics> listProduct) {

        productAdapter.addAll(listProduct);
        productAdapter.notifyDataSetChanged();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls are checked. Example: 6 children shown, first visible
                // position 14, 20 items in total gives 6 + 14 = 20, so the next page is requested;
                // haveProduct is cleared first so further scroll events do not start a second
                // request.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    GridLayoutManager normalGridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = normalGridLayoutManager.findFirstVisibleItemPosition();
                    // load the next page once the end of the list is reached
                    if (haveProduct && (visibleItemCount + firstVisibleItemPosition == totalItemCount)) {
                        haveProduct = false;
                        getProductsFromServer();

                    }
                }
            }
        });

    }

    /**
     * Does nothing offline except clearing the refresh spinner. It requests the current page with
     * two empty strings for the last parameters and enqueues a clone, so the stored call is never
     * executed itself.
     */
    private void getProductsFromServer() {

        if (CheckNetwork.isInternetAvailable(getContext())) {

            callProducts = apiEndpoints.getHomeProducts("application/json",
                    "bearer " + prefs.getUserToken(), getPageNumber(), "", "");


            callProducts.clone().enqueue(new Callback<List<ProductHome.ProductHomeBasics>>() {
                @Override
                public void onResponse(Call<List<ProductHome.ProductHomeBasics>> call, Response<List<ProductHome.ProductHomeBasics>> response) {

                    // A non-empty page appends items and then moves pageNumber on: after page 1
                    // loads, the next request asks for page 2. The first page also swaps the
                    // shimmer for the grid.
                    if (response.isSuccessful() && response.body().size() != 0) {

                        if (getPageNumber() == 1) {
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            loading.setVisibility(View.VISIBLE);

                        }

                        haveProduct = true;

                        showProducts(response.body());
                        updatePageNumber();
                        loading.setVisibility(View.VISIBLE);


                    } else if (response.isSuccessful() && response.body().size() == 0) {

                        haveProduct = false;
                        ToastUtils.makeToast(getContext(), "Nuk ka produkte");
                    } else if (!response.isSuccessful()) {
                        // A failed HTTP response or a network failure re-opens the gate, so the
                        // same page is asked for again on the next scroll to the end.
                        haveProduct = true;
                    }

                }

                @Override
                public void onFailure(Call<List<ProductHome.ProductHomeBasics>> call, Throwable t) {
                    haveProduct = true;
                    ToastUtils.makeToast(getContext(), t.getMessage());
                }
            });

        }
        // Runs as soon as the request is enqueued, or straight away when offline.
        swipe_to_refresh.setRefreshing(false);
    }

    /**
     * Goes back to page 1 and empties the adapter before fetching, so the refreshed first page is
     * not appended after old items.
     */
    private void getLatestProducts() {
        resetPageNUmber();
        callProducts = apiEndpoints.getHomeProducts("application/json",
                "bearer " + prefs.getUserToken(), getPageNumber(), "", "");

        productAdapter.removeAll();
        productAdapter.notifyDataSetChanged();

        getProductsFromServer();
    }

    private void getSlidersFromServer() {
        if (CheckNetwork.isInternetAvailable(getContext())) {
            // A Retrofit call runs only once, so each load clones the call built in onCreate.
            // Errors are parsed by ResponseErrorHandler and shown as a toast.
            callSlider.clone().enqueue(new Callback<List<HomeSliderModel>>() {
                @Override
                public void onResponse(Call<List<HomeSliderModel>> call, Response<List<HomeSliderModel>> response) {
                    if (response.isSuccessful()) {

                        showSliders(response.body());

                    } else {
                        ApiError err = ResponseErrorHandler.parseError(response);
                        ToastUtils.makeToast(getActivity(), err.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<List<HomeSliderModel>> call, Throwable t) {
                    ToastUtils.makeToast(getActivity(), t.getMessage());
                }
            });
        }

    }

    private void getSearchPlaceHolderServer() {
        if (CheckNetwork.isInternetAvailable(getContext())) {

            searchPlaceHolderCall.clone().enqueue(new Callback<List<SearchPlaceHolder>>() {
                @Override
                public void onResponse(Call<List<SearchPlaceHolder>> call, Response<List<SearchPlaceHolder>> response) {
                    if (response.isSuccessful()) {
                        showPlaceHolder(response.body());
                    } else {
                        ApiError err = ResponseErrorHandler.parseError(response);
                        ToastUtils.makeToast(getActivity(), err.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<List<SearchPlaceHolder>> call, Throwable t) {
                    ToastUtils.makeToast(getActivity(), t.getMessage());
                }
            });
        }
    }

    /**
     * Replaces the pager's adapter on every load and updates numOfSlides for the timer.
     */
    private void showSliders(List<HomeSliderModel> sliderModelList) {
        sliderAdapter = new HomeSliderAdapter(sliderModelList, getContext());
        numOfSlides = sliderModelList.size();
        viewPager.setAdapter(sliderAdapter);
    }

    /**
     * Only the first placeholder is used; a null or empty list leaves the current hint text.
     */
    private void showPlaceHolder(List<SearchPlaceHolder> searchPlaceHolderList) {

        if (searchPlaceHolderList != null && !searchPlaceHolderList.isEmpty()) {
            txtSearch.setText(searchPlaceHolderList.get(0).getPlaceHolder());
        }
    }

    /**
     * Page counter helpers; the counter is only changed through these three methods.
     */
    private void resetPageNUmber() {
        this.pageNumber = 1;
    }

    private int getPageNumber() {
        return this.pageNumber;
    }

    private void updatePageNumber() {
        this.pageNumber++;
    }

    /**
     * Stops the shimmer while paused; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        shimmer.stopShimmer();
    }
}

/*
 * Shows breakfast offers in a two-column grid, loading them from the server one page at a time,
 * and opens a product's details when one is tapped. onCreateView finds the views and builds the
 * bearer header from the stored user token. onViewCreated sets up the adapter, loads page 1, and
 * adds pull-to-refresh and load-more-on-scroll. Both listeners go through getProducts and share
 * pageNumber, haveProduct and call with it. A non-empty page appends rows and moves to the next
 * page, while an empty page stops further loads. A tap fetches the full product by its ID before
 * starting ProductDetails.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeRVProductAdapter;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click callback, so the adapter hands each tapped row to OnClick below.
 */
public class BreakfastOffersFragment extends Fragment implements HomeRVProductAdapter.HomeRVAdapterOnClickLister{
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter when it is created. Rows are then added and cleared only through the
     * adapter's addAll and removeAll.
     */
    private List<ProductHome.ProductHomeBasics> productModelList = new ArrayList<>();
    private HomeRVProductAdapter foodDailyOffersAdapter;
    private SwipeRefreshLayout swipe_to_refresh;
    private String token;
    private String bearerToken;
    /**
     * Holds the page request in flight, so a refresh can cancel it before starting over.
     */
    private Call<List<ProductHome.ProductHomeBasics>> call;
    private Call<ProductHome> callProduct;
    private ApiEndpoints apiEndpoints;
    private RelativeLayout home_nointernet;
    private String contentType = "application/x-www-form-urlencoded";
    private String authorization = "bearer ";
    /**
     * Gate for scroll loading. It starts false and becomes true after a non-empty page or a failed
     * request. It is false while a page is loading or after an empty page ends the list.
     */
    private boolean haveProduct;
    /**
     * The next page to request, counting from 1. It goes up by one after each non-empty page and
     * back to 1 on refresh.
     */
    private int pageNumber = 1;
    private ProgressBar progressbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.breakfast_offers_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_dailyoffers);
        swipe_to_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        home_nointernet = (RelativeLayout) view.findViewById(R.id.home_nointernet);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);

        // bearerToken is built only here, so a token stored later is not used until the view is
        // created again.
        SharedPrefs sharedPrefs = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext());
        token = sharedPrefs.getUserToken();

        // For example, a stored token "abc" gives the header value "bearer abc".
        bearerToken = authorization + token;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foodDailyOffersAdapter = new HomeRVProductAdapter(getContext(), productModelList, this);
        // Two cards per row. The load-more check below counts items, not rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(foodDailyOffersAdapter);

        // The first load starts before the listeners are attached. Because haveProduct stays false
        // until it answers, scrolling cannot start a second request meanwhile.
        getProducts();

        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is dismissed at once; getProducts shows the fragment's own
                // progress bar instead.
                swipe_to_refresh.setRefreshing(false);
                // Clearing the rows, resetting the page and cancelling the pending call before
                // getProducts makes the reload start from an empty grid at page 1.
                foodDailyOffersAdapter.removeAll();
                foodDailyOffersAdapter.notifyDataSetChanged();
                resetPageNUmber();
                if (call != null) {
                    call.cancel();
                }
                getProducts();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked; upward scrolls never load more.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int firstCompletetVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (haveProduct) {
                        // The next page loads when the visible count plus the first fully visible
                        // position reaches the total. For example, 10 items, 4 on screen, and the
                        // first fully visible at 6 gives 4 + 6 = 10.
                        if ((visibleItemCount + firstCompletetVisibleItemPosition) >= totalItemCount) {
                            // Cleared before the request so that further scroll events don't start
                            // duplicate loads. It is set back to true when a non-empty page
                            // arrives or the request fails.
                            haveProduct = false;
                            getProducts();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the current page and appends it on success. It also creates apiEndpoints, which
     * getProductHomeByID reuses, so a tap depends on this having run once; onViewCreated ensures
     * that.
     */
    private void getProducts(){
        progressbar.setVisibility(View.VISIBLE);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        // The form content type, the bearer header, the page number and two empty strings are
        // passed in that order.
        call = apiEndpoints.getBreakfastOffersNew(contentType, bearerToken, getPageNumber(), "", "");

        call.enqueue(new Callback<List<ProductHome.ProductHomeBasics>>() {
            @Override
            public void onResponse(Call<List<ProductHome.ProductHomeBasics>> call, Response<List<ProductHome.ProductHomeBasics>> response) {
                progressbar.setVisibility(View.GONE);
                // A non-2xx response only hides the bar. haveProduct stays false, so scrolling
                // loads nothing more until a refresh.
                if (response.isSuccessful()){
                    // On page 1 an empty list means nothing to show, so the placeholder layout
                    // replaces the grid. On later pages an empty list only ends paging and the
                    // grid stays.
                    if (getPageNumber() == 1){
                        if (response.body().size() == 0){
                            home_nointernet.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    if (response.body().size() > 0){
                        home_nointernet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        haveProduct = true;
                        foodDailyOffersAdapter.addAll(response.body());
                        foodDailyOffersAdapter.notifyDataSetChanged();
                        // The page advances only after rows are added. For example, if page 3
                        // fails, the next scroll asks for page 3 again.
                        updatePageNumber();
                    } else {
                        haveProduct = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ProductHome.ProductHomeBasics>> call, Throwable t) {
                // A call cancelled by a refresh is ignored, so the refresh keeps its progress bar.
                // Other failures hide the bar and let the next scroll request the page again.
                if (call.isCanceled()) {
                    return;
                }
                progressbar.setVisibility(View.GONE);
                haveProduct = true;
            }
        });
    }

    private void resetPageNUmber(){
        pageNumber = 1;
    }

    private int getPageNumber(){
        return pageNumber;
    }

    private void updatePageNumber(){
        pageNumber = pageNumber + 1;
    }

    /**
     * Fetches the full product for a tapped row and opens ProductDetails with it as the "Item"
     * extra and "from" set to "default". The token is read again from SharedPrefs here instead of
     * reusing bearerToken.
     */
    private void getProductHomeByID(String productID) {
        progressbar.setVisibility(View.VISIBLE);
        SharedPrefs sharedPrefs= SharedPrefs.getSharedPrefs(getContext());
        String authorization=sharedPrefs.getUserToken();
        callProduct = apiEndpoints.getHomeProductByID("application/json","bearer " +authorization ,productID);
        callProduct
                .enqueue(new Callback<ProductHome>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductHome> call, @NonNull Response<ProductHome> response) {
                        progressbar.setVisibility(View.GONE);
                        if (response.isSuccessful()){
                            // Only a 200 response with a non-null body starts the screen. Other
                            // 2xx codes or an empty body just hide the bar.
                            if (response.code()==200){
                                if (response.body()!=null){
                                    try{
                                        Intent intent = new Intent(getActivity(), ProductDetails.class);
                                        intent.putExtra("from", "default");
                                        intent.putExtra("Item", response.body());
                                        progressbar.setVisibility(View.GONE);
                                        // FLAG_ACTIVITY_NEW_TASK is added to the intent before it
                                        // starts.
                                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } catch (Exception ex) {
                                        // Any exception from building or starting the intent is
                                        // shown as a long toast with its message.
                                        Toast.makeText(getContext(), ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<ProductHome> call, @NonNull Throwable t) {
                        progressbar.setVisibility(View.GONE);
                    }
                });
    }

    // A product tapped just before the screen goes is not opened: the fragment can't start it then.
    @Override
    public void onDestroyView() {
        if (callProduct != null) callProduct.cancel();
        super.onDestroyView();
    }

    @Override
    public void OnClick(ProductHome.ProductHomeBasics item) {
        // Concatenating with "" turns the product ID into the String that getProductHomeByID
        // takes.
        getProductHomeByID(item.getProductID()+"");
    }
}

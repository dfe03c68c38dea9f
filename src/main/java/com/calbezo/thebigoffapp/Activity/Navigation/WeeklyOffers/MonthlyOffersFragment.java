/*
 * Shows monthly offers as a two-column grid loaded page by page. onCreateView builds the views,
 * the header and the adapter. onViewCreated requests page 1 and wires up swipe-to-refresh and
 * scroll paging. getOffers appends each non-empty page, while haveProduct allows only one
 * scroll-triggered request at a time. Tapping an offer loads its full product and opens
 * ProductDetails.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers;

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

import com.facebook.FacebookSdk;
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

public class MonthlyOffersFragment extends Fragment implements WeeklyOffersAdapter.WeeklyOfferAdapterOnClickLister{

    private RecyclerView recyclerView;
    private RelativeLayout home_nointernet;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressbar;

    private String token;
    /**
     * Fixed from the token stored when the view is created; every monthly page request sends it.
     */
    private String bearerToken;
    private String authorization = "Bearer ";
    /**
     * The next page to request, counting from 1; it moves forward only when a page with items
     * arrives, and a refresh sets it back to 1.
     */
    private int pageNumber = 1;
    /**
     * True only while another page may be requested; false at the start and while a
     * scroll-triggered request runs.
     */
    private boolean haveProduct;

    private List<WeeklyOffers.WeeklyOffer> weeklyOffers = new ArrayList<>();

    /**
     * Held so onRefresh can cancel the request still in flight.
     */
    private Call<WeeklyOffers> listCall;
    private Call<ProductHome> productHomeCall;

    private GridLayoutManager layoutManager;

    private WeeklyOffersAdapter weeklyOffersAdapter;

    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_weekly_offers_fragment,container,false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_to_refresh);
        progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
        home_nointernet = (RelativeLayout) v.findViewById(R.id.home_nointernet);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext());

        token = sharedPrefs.getUserToken();
        bearerToken = authorization + token;

        // This fragment is the click listener, routing item taps to OnClick.
        weeklyOffersAdapter = new WeeklyOffersAdapter(FacebookSdk.getApplicationContext(), weeklyOffers, MonthlyOffersFragment.this);

        layoutManager = new GridLayoutManager(FacebookSdk.getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(weeklyOffersAdapter);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load; it depends on apiEndpoints, bearerToken and the adapter from onCreateView.
        getOffers();

        /* Swipe to refresh */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                if (listCall != null) {
                    // A cancelled request reaches onFailure, which returns on isCanceled, so it
                    // adds nothing to the cleared list.
                    listCall.cancel();
                }
                // Empties the grid before page 1 is requested again.
                weeklyOffersAdapter.clearAll();
                weeklyOffersAdapter.notifyDataSetChanged();
                resetPageNUmber();
                getOffers();
            }
        });

        /* Adding Scroll Listener to Recycler View */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls with dy of 0 or less never load a page.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (haveProduct) {
                        // Loads only when the laid-out items end exactly at the last item: with 6
                        // children, the first visible item at position 14 and 20 items in total, 6
                        // + 14 = 20 triggers the next page.
                        if ((visibleItemCount + pastVisibleItem) == totalItemCount) {
                            haveProduct = false;
                            getOffers();
                        }
                    }
                }
            }
        });
    }

    private void getOffers() {
        listCall = apiEndpoints.getMonthlyOffers(bearerToken, getPageNumber());
        listCall.enqueue(new Callback<WeeklyOffers>() {
            @Override
            public void onResponse(Call<WeeklyOffers> call, Response<WeeklyOffers> response) {
                if(response.isSuccessful() && response.body().getWeekly().size() > 0){
                    haveProduct = true;
                    home_nointernet.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // New items go after those already shown; updatePageNumber then points at the
                    // following page.
                    weeklyOffersAdapter.addAll(response.body().getWeekly());
                    weeklyOffersAdapter.notifyDataSetChanged();
                    updatePageNumber();
                } else {
                    // Only an empty or failed first page replaces the grid with home_nointernet;
                    // on later pages the loaded items stay visible.
                    if(getPageNumber() == 1){
                        home_nointernet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Scroll paging stops here; a swipe refresh starts again from page 1.
                    haveProduct = false;
                }
            }
            // A failed request lets the next scroll ask again; a call cancelled by a refresh is
            // ignored.
            @Override
            public void onFailure(Call<WeeklyOffers> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if(getPageNumber() == 1){
                    home_nointernet.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                haveProduct = true;
            }
        });
    }

    private void resetPageNUmber(){
        pageNumber = 1;
    }

    private int getPageNumber(){return pageNumber;}

    private void updatePageNumber(){
        pageNumber++;
    }

    /**
     * Loads the product for a tapped offer with a JSON content type and a bearer header, and opens
     * ProductDetails on success.
     */
    private void getProductHomeByID(String ID) {
        progressbar.setVisibility(View.VISIBLE);
        final String content = "application/json";
        // Unlike `bearerToken`, this header re-reads the stored token on every tap.
        String header = "bearer " + sharedPrefs.getUserToken();
        productHomeCall = apiEndpoints.getHomeProductByID(content,header,ID);
        productHomeCall.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                // The progress bar is hidden as soon as any response arrives.
                progressbar.setVisibility(View.GONE);
                // The nested checks open the details screen only for a successful 200 response
                // whose body is not null.
                if (response.isSuccessful())
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            Intent intent = new Intent(FacebookSdk.getApplicationContext(), ProductDetails.class);
                            intent.putExtra("from", "default");
                            intent.putExtra("Item", response.body());
                            progressbar.setVisibility(View.GONE);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // through the application context, not an activity.
                            FacebookSdk.getApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void OnClick(WeeklyOffers.WeeklyOffer weeklyOffer) {
        // The product ID is turned into a string for getHomeProductByID, e.g. 7 becomes "7".
        getProductHomeByID("" + weeklyOffer.getProductID());
    }
}

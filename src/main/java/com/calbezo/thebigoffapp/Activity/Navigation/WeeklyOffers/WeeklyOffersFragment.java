/*
 * Shows weekly offers in a two-column grid, loads them page by page from the API, and opens
 * product details when a card is tapped. onCreateView builds the endpoint client, the bearer
 * header from the stored token and an adapter over this fragment's offers list. onViewCreated then
 * requests the first page and wires pull-to-refresh and end-of-list scrolling. The callbacks share
 * pageNumber and haveProduct: a non-empty page appends its items and advances pageNumber, while
 * haveProduct lets a scroll start the next request only after the previous one has answered.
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
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeeklyOffersFragment extends Fragment implements WeeklyOffersAdapter.WeeklyOfferAdapterOnClickLister {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WeeklyOffersAdapter weeklyOffersAdapter;
    private List<WeeklyOffers.WeeklyOffer> weeklyOffers = new ArrayList<>();
    /**
     * Prefix for the page-list header. The token is appended once in onCreateView, so bearerToken
     * keeps the token stored at that moment.
     */
    private String authorization = "Bearer ";
    private String token, bearerToken;
    private ProgressBar progressbar;
    private RelativeLayout home_nointernet;
    private SharedPrefs sharedPrefs;
    /**
     * Kept so that pull-to-refresh can cancel a page load that is still in flight.
     */
    private Call<WeeklyOffers> listCall;
    private Call<ProductHome>productHomeCall;
    private ApiEndpoints apiEndpoints;
    private GridLayoutManager layoutManager;

    /**
     * One-based page sent to the server. Page 1 also decides whether the empty view replaces the
     * list.
     */
    private int pageNumber = 1;
    /**
     * Starts false, so scrolling cannot request a page before the first response arrives.
     */
    private boolean haveProduct;

    public WeeklyOffersFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_weekly_offers_fragment, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
        progressbar = view.findViewById(R.id.progressbar);
        home_nointernet = view.findViewById(R.id.home_nointernet);

        //initialise API endpoints
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        //Shared preferences
        sharedPrefs = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext());
        token = sharedPrefs.getUserToken();

        //Merge token with bearer
        bearerToken = authorization + token;

        // The adapter shares weeklyOffers, so clearing or filling it through the adapter changes
        // this field's list.
        weeklyOffersAdapter = new WeeklyOffersAdapter(FacebookSdk.getApplicationContext(), weeklyOffers,this);
        // Two columns per row.
        layoutManager = new GridLayoutManager(FacebookSdk.getApplicationContext(), 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(weeklyOffersAdapter);



        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getOffers();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden at once; it does not track the request that
                // follows.
                swipeRefreshLayout.setRefreshing(false);
                // Cancelling stops a stale page from appending into the list cleared next. Its
                // onFailure sees isCanceled and returns without touching state.
                if (listCall != null) {
                    listCall.cancel();
                }
                weeklyOffersAdapter.clearAll();
                weeklyOffersAdapter.notifyDataSetChanged();
                // Reset before getOffers so that page 1 is requested again.
                resetPageNUmber();
                getOffers();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // Loads when the last item is on screen, for example 6 visible children plus
                    // first visible position 14 equals 20 total items. The check is equality, not
                    // greater-or-equal.
                    if (haveProduct && (visibleItemCount + pastVisibleItem ) == totalItemCount) {
                        // Cleared before the request so further scroll events cannot start
                        // duplicate loads of the same page.
                        haveProduct=false;
                        getOffers();
                    }

                }

            }
        });

    }

    private void getOffers() {

        // Each request replaces listCall, so refresh only cancels the latest one.
        listCall = apiEndpoints.getWeeklyOffers(bearerToken, getPageNumber());

        listCall.enqueue(new Callback<WeeklyOffers>() {
            @Override
            public void onResponse(Call<WeeklyOffers> call, Response<WeeklyOffers> response) {

                if (response.isSuccessful() && response.body().getWeekly().size() > 0) {
                    haveProduct=true;
                    home_nointernet.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // pageNumber advances only on this path, so a failed or empty page keeps its
                    // number.
                    weeklyOffersAdapter.addAll(response.body().getWeekly());
                    weeklyOffersAdapter.notifyDataSetChanged();
                    updatePageNumber();
                }else {
                    // The empty view appears only when the first page yields nothing; later pages
                    // leave the loaded items visible.
                    if (getPageNumber()==1) {
                        home_nointernet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // An empty page stops scroll paging until a refresh, which calls getOffers
                    // directly.
                    haveProduct=false;
                }

            }

            @Override
            public void onFailure(Call<WeeklyOffers> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure; returning leaves pageNumber
                // and the views for the refresh to handle.
                if (call.isCanceled()) {
                    return;
                }
                if (getPageNumber()==1) {
                    home_nointernet.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Set true so that the next scroll to the end retries the same page number.
                haveProduct=true;
            }
        });

    }

    private void resetPageNUmber(){
        this.pageNumber =1;
    }

    private int getPageNumber(){
        return this.pageNumber;
    }

    private void  updatePageNumber(){
        this.pageNumber+=1;
    }


    @Override
    public void OnClick(WeeklyOffers.WeeklyOffer weeklyOffer) {
        // Concatenation turns the numeric ID into the string the endpoint takes.
        getProductHomeByID(""+weeklyOffer.getProductID());
    }

    private void getProductHomeByID(String productID) {
        // Shown here and hidden in both callbacks.
        progressbar.setVisibility(View.VISIBLE);
        // This header is built here from the token stored now, with lowercase "bearer ", instead
        // of reusing bearerToken.
        productHomeCall = apiEndpoints.getHomeProductByID("application/json", "bearer " +
                sharedPrefs.getUserToken(), productID);
        productHomeCall.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call,
                                   Response<ProductHome> response) {
                progressbar.setVisibility(View.GONE);
                // isSuccessful covers every 2xx code, but only 200 opens details; a 204, for
                // example, does nothing and shows no toast.
                if (response.isSuccessful() && response.code() == 200) {
                    if(response.body()!=null) {
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(),
                                ProductDetails.class);
                        intent.putExtra("from", "default");
                        // putExtra accepts the body only because ProductHome is Serializable or
                        // Parcelable.
                        intent.putExtra("Item", response.body());
                        progressbar.setVisibility(View.GONE);
                        // Starting from the application context rather than an activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        FacebookSdk.getApplicationContext().startActivity(intent.addFlags(Intent
                                .FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    // The message is parsed from the error response and shown briefly.
                    Toast.makeText(FacebookSdk.getApplicationContext(),
                            ResponseErrorHandler.parseError(response).getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(FacebookSdk.getApplicationContext(),
                        R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

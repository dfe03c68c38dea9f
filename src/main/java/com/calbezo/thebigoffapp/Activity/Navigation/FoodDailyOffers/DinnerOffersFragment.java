/*
 * Shows dinner offers in a two-column grid, loading them from the server one page at a time, with
 * pull-to-refresh and load-more on scroll. The flow matches the breakfast screen, but there is no
 * progress bar. Each response is a FoodOffer wrapper whose getOffers list feeds a
 * FoodDailyOffersAdapter. pageNumber, haveProduct and call are shared between getProducts and the
 * two listeners, and a tap opens FoodProductdetails.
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
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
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
 * Implements the adapter's click callback, so taps on cards arrive in OnClick below.
 */
public class DinnerOffersFragment extends Fragment implements FoodDailyOffersAdapter.FoodDailyOffersdapterOnClickLister{
    private RecyclerView recyclerView;
    /**
     * The adapter stores this same list, so its addAll and removeAll change this list directly.
     */
    private List<FoodOffer.FoodOfferModel> foodOffersModelList = new ArrayList<>();
    private FoodDailyOffersAdapter foodDailyOffersAdapter;
    private SwipeRefreshLayout swipe_to_refresh;
    private String token;
    private String bearerToken;
    /**
     * Holds the page request in flight, so a refresh can cancel it.
     */
    private Call<FoodOffer> call;
    private ApiEndpoints apiEndpoints;
    private RelativeLayout home_nointernet;
    private String contentType = "application/x-www-form-urlencoded";
    private String authorization = "bearer ";
    /**
     * Starts false and becomes true only after a non-empty page or a failed request. This keeps
     * one load-more request at a time.
     */
    private boolean haveProduct;
    private int pageNumber = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dinner_offers_fragment, container, false);

        swipe_to_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_dinner_offers);
        home_nointernet = (RelativeLayout) view.findViewById(R.id.home_nointernet);

        SharedPrefs sharedPrefs = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext());
        token = sharedPrefs.getUserToken();

        // The header is built once per view creation from the token stored then.
        bearerToken = authorization + token;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foodDailyOffersAdapter = new FoodDailyOffersAdapter(getContext(), foodOffersModelList, this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(foodDailyOffersAdapter);

        getProducts();

        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Here the call is cancelled before the page is reset. Either order gives the same
                // result, because neither step uses the other's state.
                swipe_to_refresh.setRefreshing(false);
                foodDailyOffersAdapter.removeAll();
                foodDailyOffersAdapter.notifyDataSetChanged();
                if (call != null) {
                    call.cancel();
                }
                resetPageNUmber();
                // The reload asks for page 1 into an emptied list.
                getProducts();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int firstCompletetVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (haveProduct) {
                        // Same trigger as breakfast: visible count plus first fully visible
                        // position reaches the total item count.
                        if ((visibleItemCount + firstCompletetVisibleItemPosition) >= totalItemCount) {
                            haveProduct = false;
                            getProducts();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for the current page with the form content type and bearer header, then takes the rows
     * from the body's getOffers list. Nothing on screen shows that a request is running.
     */
    private void getProducts(){
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        call = apiEndpoints.getDinnerOffers(contentType, bearerToken, getPageNumber());
        call.enqueue(new Callback<FoodOffer>() {
            @Override
            public void onResponse(Call<FoodOffer> call, Response<FoodOffer> response) {
                // A non-2xx response changes nothing, and haveProduct stays false, so scrolling
                // stops loading until a refresh.
                if (response.isSuccessful()){
                    // An empty first page swaps the grid for the placeholder layout. Empty later
                    // pages leave the grid as it is.
                    if (getPageNumber() == 1){
                        if (response.body().getOffers().size() == 0){
                            home_nointernet.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    // For example, if pages 1 and 2 both return offers, pageNumber becomes 3. If
                    // page 3 is then empty, haveProduct goes false and scrolling stops asking.
                    if (response.body().getOffers().size() > 0){
                        home_nointernet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        haveProduct = true;
                        foodDailyOffersAdapter.addAll(response.body().getOffers());
                        foodDailyOffersAdapter.notifyDataSetChanged();
                        updatePageNumber();
                    } else {
                        haveProduct = false;
                    }
                }
            }

            // A failure lets the next scroll ask again; a call cancelled by a refresh does not.
            @Override
            public void onFailure(Call<FoodOffer> call, Throwable t) {
                if (!call.isCanceled()) haveProduct = true;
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

    @Override
    public void OnClick(FoodOffer.FoodOfferModel item) {
        // Starts FoodProductdetails with an intent that carries no extras.
        startActivity(new Intent(getContext(), FoodProductdetails.class));
    }
}

/*
 * Loads lunch offers from the server page by page into a two-column grid. Page 1 is requested when
 * the view is created. Scrolling down to the end fetches the next page, and only while haveProduct
 * allows it. Pull-to-refresh cancels any request in flight, clears the list and starts again from
 * page 1. pageNumber moves on only after a non-empty page arrives, so a failed page is asked for
 * again. An empty first page replaces the grid with the home_nointernet view, and tapping an offer
 * opens the product details screen.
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
import android.widget.Toast;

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
 * The adapter calls OnClick on this fragment when an offer is tapped.
 */
public class LunchOffersFragment extends Fragment implements FoodDailyOffersAdapter.FoodDailyOffersdapterOnClickLister{

    //products
    private List<FoodOffer.FoodOfferModel> foodOffersModelList = new ArrayList<>();
    private FoodDailyOffersAdapter foodDailyOffersAdapter;
    /**
     * Holds the most recent request so that refresh and onDestroyView can cancel it.
     */
    private Call<FoodOffer> call;

    //elements
    private RecyclerView recyclerView;
    private RelativeLayout home_nointernet;
    private SwipeRefreshLayout swipe_to_refresh;

    //atributes
    private boolean haveProduct;

    //server
    private ApiEndpoints apiEndpoints;
    private String token;
    private String bearerToken;
    private String contentType = "application/x-www-form-urlencoded";
    private String authorization = "bearer ";
    /**
     * A 1-based number for the next page to fetch. It is read when a request is built and
     * incremented after a non-empty page.
     */
    private int pageNumber = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lunch_offers_fragment, container, false);
        swipe_to_refresh = view.findViewById(R.id.swipe_to_refresh);
        recyclerView = view.findViewById(R.id.recycler_view_lunch_offers);
        home_nointernet = view.findViewById(R.id.home_nointernet);

        //server
        token = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext()).getUserToken();
        bearerToken = authorization + token;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        foodDailyOffersAdapter = new FoodDailyOffersAdapter(getContext(),foodOffersModelList,this);
        // Two columns. The scroll check below measures against this manager's child and item
        // counts.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(foodDailyOffersAdapter);

        // Runs each time the view is created, using whatever pageNumber currently holds.
        getProducts();

        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the reload below shows no progress.
                swipe_to_refresh.setRefreshing(false);
                // Cancelling first stops a late response for the old list from being appended
                // after the clear. Cancelled calls return early in onFailure.
                if (call != null) {
                    call.cancel();
                }
                foodDailyOffersAdapter.removeAll();
                foodDailyOffersAdapter.notifyDataSetChanged();
                // Reset before getProducts, which reads the page number when it builds the
                // request.
                resetPageNUmber();
                getProducts();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a load; upward scrolls and layout passes with
                // dy 0 are ignored.
                if (dy > 0){

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int pastVisibleItemsG = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                    // load the next page once the end of the list is reached
                    if (haveProduct && (visibleItemCount + pastVisibleItemsG >= totalItemCount)){

                        // Cleared before the request, so further scroll events cannot start a
                        // second load of the same page. It is set again when a non-empty page
                        // arrives or a later page fails. Example: 6 children on screen, first
                        // fully visible item at 14 and 20 items in total gives 6 + 14 == 20, which
                        // triggers the load.
                        haveProduct = false;
                        getProducts();

                    }

                }

            }

        });

    }

    private void getProducts() {

                // A new endpoints instance is created from the shared client for every request.
                apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
                call = apiEndpoints.getLunchOffers(contentType,bearerToken,getPageNumber());
                call.enqueue(new Callback<FoodOffer>() {
                    @Override
                    public void onResponse(Call<FoodOffer> call, Response<FoodOffer> response) {
                        // A response that is not 2xx changes nothing: no views, no page number and
                        // no haveProduct.
                        if (response.isSuccessful()){

                            //pop nointernet
                            if (getPageNumber() == 1 && response.body().getOffers().size() == 0){

                                home_nointernet.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            }

                            //pop products
                            if (response.body().getOffers().size() > 0){

                                // Allows the scroll listener to ask for the next page.
                                haveProduct = true;
                                home_nointernet.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                foodDailyOffersAdapter.addAll(response.body().getOffers());
                                foodDailyOffersAdapter.notifyDataSetChanged();
                                // Example: page 1 arrives with items, so pageNumber becomes 2 and
                                // the next scroll load asks for page 2.
                                updatePageNumber();

                            }else {

                                // An empty later page marks the end of the list. No further scroll
                                // loads happen until refresh resets the page.
                                haveProduct = false;

                            }

                        }

                    }

                    // A cancelled request is ignored. Other failures show a message and, once a
                    // page has arrived, let the next scroll request again.
                    @Override
                    public void onFailure(Call<FoodOffer> call, Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        // Example: a failed page 1 leaves haveProduct false, so only refresh
                        // retries. A failed page 3 sets it to true, and because pageNumber is
                        // still 3, the next scroll asks for page 3 again.
                        haveProduct = getPageNumber() > 1;
                        // The application context lets the toast show even when the fragment has
                        // no context.
                        Toast.makeText(FacebookSdk.getApplicationContext(),R.string.no_internet,Toast.LENGTH_SHORT).show();

                    }
                });
    }

    private void resetPageNUmber() {

        pageNumber = 1;

    }

    private int getPageNumber() {

        return pageNumber;

    }

    private void updatePageNumber() {
        pageNumber++;
    }

    @Override
    public void onDestroyView() {
        // Cancelling sends the callback to onFailure, which returns early, so it never touches the
        // views being destroyed.
        if (call != null) {
            call.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void OnClick(FoodOffer.FoodOfferModel foodOfferModel) {

        Toast.makeText(FacebookSdk.getApplicationContext(),"FOOD FOOD FOOD",Toast.LENGTH_SHORT).show();
        // The details screen is opened with no extras, so the tapped offer is not passed on.
        startActivity(new Intent(getContext(), FoodProductdetails.class));

    }
}

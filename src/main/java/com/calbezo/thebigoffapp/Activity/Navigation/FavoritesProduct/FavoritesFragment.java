/*
 * Shows the signed-in user's favourite products in a two-column grid, loaded page by page, and a
 * login prompt for anyone signed out. afterLogin builds the list, adapter, grid, a scroll listener
 * that asks for the next page near the bottom, the sort button and swipe-to-refresh; onResume then
 * clears the grid and reloads from page 1. getFavouriteProducts sends the bearer token and current
 * page, appends each page through showLikes and advances pageNumber, while haveProduct keeps
 * scrolling from starting a second page load. As the adapter's listener, the fragment sends unlike
 * requests, shows the empty state, and fetches a tapped product in full to open its details
 * screen. The login screen is started with request code 111, and its result updates the basket
 * badge and builds the grid.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FavoritesProduct;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Preferences.GridSpacingItemDecoration;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesFragment extends Fragment implements FavoritesAdapter.OnProductFavouriteClick {


    private View view;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar progressBar;
    private ProgressBar progress_bar;
    /**
     * Page to ask for next. Each full reload sets it to 1 and each 200 reply adds one, so the
     * reload asks for page 1 and the first scroll load for page 2.
     */
    private int pageNumber;
    /**
     * Turns true on the first drag and is not reset here, so paging checks start only after the
     * user has dragged the list once.
     */
    private boolean isScrolling = false;
    /**
     * False until a page reply, a failure or the offline branch sets it; the scroll listener loads
     * a page only while it is true.
     */
    private boolean haveProduct = false;
    private ApiEndpoints apiEndpoints;
    private List<ProductHome.ProductHomeBasics> products;
    private FavoritesAdapter favoritesAdapter;
    private String contentType = "application/x-www-form-urlencoded";
    /**
     * The trailing space matters: the header value is this prefix followed directly by the token.
     */
    private String authorization = "bearer ";
    private String token;
    private String bearerToken;
    private Call<Void> callLikes;
    private Call<List<ProductHome.ProductHomeBasics>> call;
    private Call<ProductHome> callProduct;
    private RelativeLayout no_favourites;
    private SwipeRefreshLayout swipe_to_refresh;

    private View loginView;
    private TextView loginText;
    private Button buttonLogin;

    TextView sortByNameButton;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext());
        token = SharedPrefs.sharedPrefs.getUserToken();
        // The token is read per view creation and again in afterLogin. bearerToken is the header
        // "bearer <token>" used to fetch favourites.
        bearerToken = authorization + token;

         view = inflater.inflate(R.layout.favorites, container, false);

        recyclerView = view.findViewById(R.id.recycler_view_products_like);
        progressBar = view.findViewById(R.id.fav_progress);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        no_favourites = view.findViewById(R.id.no_favourites);
        progress_bar = view.findViewById(R.id.progress_bar);
        swipe_to_refresh = view.findViewById(R.id.swipe_to_refresh);

        loginView = view.findViewById(R.id.login_view);
        loginText = view.findViewById(R.id.text_login);
        buttonLogin = view.findViewById(R.id.button_login);

        sortByNameButton = view.findViewById(R.id.test);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setLoginContent();

        // onViewCreated runs before onResume, so for a signed-in user the adapter and products list
        // exist when onResume clears and reloads them.
        if (SharedPrefs.sharedPrefs.logedIn()) {
            afterLogin();
        } else {
            // Signed out: only the prompt shows and no adapter is built; onResume builds it later
            // if the user has signed in meanwhile.
            loginView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each call makes a fresh empty list and adapter, so rows held by any earlier adapter are
     * dropped; it does not fetch anything itself.
     */
    private void afterLogin() {

        loginView.setVisibility(View.GONE);
        token = SharedPrefs.sharedPrefs.getUserToken();
        bearerToken = authorization + token;

        products = new ArrayList<>();
        favoritesAdapter = new FavoritesAdapter(getContext(), products, this);
        recyclerView.setAdapter(favoritesAdapter);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(favoritesAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls after a drag are considered; scroll events before any drag
                // do nothing.
                if(isScrolling && (dy > 0)) { //check for scroll down

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // Example: with 6 cards visible, the first at position 14, and 20 items
                    // loaded, 6 + 14 equals 20, so the bottom is reached and the next page is
                    // requested.
                    if( haveProduct && (visibleItemCount + pastVisibleItems ) == totalItemCount ){

                        progressBar.setVisibility(View.VISIBLE);
                        // Cleared before the request so further scroll events don't start a
                        // duplicate page load. It is set again after a 200 response or a failure.
                        haveProduct = false;
                        getFavouriteProducts();


                    }
                }
            }
        });

        sortByNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortByName();
            }
        });

        // Empties the grid, restarts at page 1 and refetches. The spinner stops once a response
        // or a failure arrives.
        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling the pending page stops it from appending stale rows after the clear;
                // its onFailure then returns without touching the spinners or haveProduct.
                if (call != null) {
                    call.cancel();
                }
                favoritesAdapter.removeAll();
                favoritesAdapter.notifyDataSetChanged();
                resetPageNUmber();
                getFavouriteProducts();
            }
        });

    }

    /**
     * Sorts the products field with String.compareTo, which is case-sensitive, so "Zebra" comes
     * before "apple"; a null name throws NullPointerException.
     */
    public void sortByName(){
        Collections.sort(products, (o1, o2) -> o1.getProductName().compareTo(o2.getProductName()));
        favoritesAdapter.notifyDataSetChanged();

    }

    /**
     * Requests the page in pageNumber with the bearer header. On a 200 reply it appends the rows,
     * sets haveProduct so scrolling may load again, and advances the page; other replies only stop
     * the refresh spinner.
     */
    public void getFavouriteProducts(){
        if(CheckNetwork.isInternetAvailable(getContext())) {
            call = apiEndpoints.getProductLikes(bearerToken, getPageNumber());
            call.enqueue(new Callback<List<ProductHome.ProductHomeBasics>>() {
                @Override
                public void onResponse(Call<List<ProductHome.ProductHomeBasics>> call, Response<List<ProductHome.ProductHomeBasics>> response) {

                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            // The empty state appears only when page 1 is empty. An empty later
                            // page leaves the grid as it is but still advances the page: page 3
                            // returning no rows moves pageNumber to 4.
                            if (getPageNumber() == 1 && response.body().size() == 0) {

                                no_favourites.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            }
                            if (response.body().size() > 0) {
                                no_favourites.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            progressBar.setVisibility(View.GONE);
                            // From here the products field holds only this page's list, while the
                            // adapter keeps its own list with every page.
                            products = response.body();
                            showLikes(response.body());
                            haveProduct = true;
                            updatePageNumber();
                        }
                    }
                    swipe_to_refresh.setRefreshing(false);
                }

                // A failure stops both spinners and lets the next scroll ask again; a call
                // cancelled by a refresh does neither.
                @Override
                public void onFailure(Call<List<ProductHome.ProductHomeBasics>> call, Throwable t) {
                    if (call.isCanceled()) return;
                    progressBar.setVisibility(View.GONE);
                    swipe_to_refresh.setRefreshing(false);
                    haveProduct = true;
                }
            });

        }
        else{
            // Offline: as on a failure, both spinners stop and the next scroll may ask again.
            progressBar.setVisibility(View.GONE);
            swipe_to_refresh.setRefreshing(false);
            haveProduct = true;
            Toast.makeText(FacebookSdk.getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG ).show();
        }

    }


    /**
     * Reuses the token read in onCreateView or afterLogin. The reply is ignored, since the item was already
     * removed locally.
     */
    public void likesToServer(int productID){
        // This local shadows the authorization field but builds the same bearer value from the
        // stored token.
        String authorization = "bearer " + token;
        callLikes = apiEndpoints.likeOrUnlikeProduct( "application/json", authorization, productID);
        callLikes.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }


    /**
     * Appends rather than replaces, then redraws the whole grid.
     */
    public void showLikes(List<ProductHome.ProductHomeBasics> products){
        favoritesAdapter.addAll(products);
        favoritesAdapter.notifyDataSetChanged();
    }

    /**
     * Rounds to whole pixels: 1 dp on a screen with density 2.0 gives 2 px, and on density 1.5
     * gives 1.5, rounded to 2.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    private void resetPageNUmber(){
        pageNumber = 1;
    }

    private int getPageNumber(){
        return pageNumber;
    }

    private void updatePageNumber(){
        pageNumber++;
    }

    /**
     * The visibility of progress_bar doubles as a busy flag, so a second tap while a product is
     * loading is ignored. On a 200 reply with a body, ProductDetails opens with the full product
     * under "Item" and "from" set to "default"; any other reply or a failure just hides the bar.
     */
    private void getProductHomeByID( String id){
        if(progress_bar.getVisibility() != View.VISIBLE){
            progress_bar.setVisibility(View.VISIBLE);
            String authorization = "bearer " + SharedPrefs.sharedPrefs.getUserToken();
            callProduct = apiEndpoints.getHomeProductByID("application/json", authorization, id);
            callProduct.enqueue(new Callback<ProductHome>() {
                @Override
                public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {

                    progress_bar.setVisibility(View.GONE);
                    if(response.isSuccessful()){
                        if(response.code() == 200){
                            if(response.body() != null){
                                Intent intent = new Intent(FacebookSdk.getApplicationContext(), ProductDetails.class);
                                intent.putExtra("from", "default");
                                intent.putExtra("Item", response.body());
                                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }

                        }

                    }
                }

                @Override
                public void onFailure(Call<ProductHome> call, Throwable t) {
                    progress_bar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(ProductHome.ProductHomeBasics product) {

        // The numeric ID becomes a string because getProductHomeByID takes one.
        String productId = product.getProductID()+"";


        getProductHomeByID(productId);

    }

    @Override
    public void unLike(int productID) {
        likesToServer(productID);
    }

    @Override
    public void emptyItem() {
        // Called by the adapter after its last row is removed; it swaps the grid for the empty
        // message, the same state an empty page 1 produces.
        no_favourites.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void setLoginContent() {

        loginText.setText(R.string.login_for_favorite);

        //LOGIN BUTTON ONCLICK
        buttonLogin.setOnClickListener(arg0 -> {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 111);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login prompt visibility follows the stored sign-in state on every resume, covering a
        // sign-in or sign-out elsewhere.
        loginView.setVisibility(SharedPrefs.sharedPrefs.logedIn()? View.GONE : View.VISIBLE);

        // Reloads from page 1 on every resume, so favourites changed on other screens show up. A
        // user who signed in on another screen gets the grid built here first.
        if (SharedPrefs.sharedPrefs.logedIn()) {
            if (favoritesAdapter == null) afterLogin();
            resetPageNUmber();
            // Both lists are cleared and the grid redrawn before page 1 is requested, so old rows
            // never sit above the fresh ones.
            products.clear();
            favoritesAdapter.removeAll();
            favoritesAdapter.notifyDataSetChanged();
            getFavouriteProducts();
        }
    }

    // A product tapped just before the screen goes is not opened: the fragment can't start it then.
    @Override
    public void onDestroyView() {
        if (callProduct != null) callProduct.cancel();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                if(SharedPrefs.sharedPrefs.logedIn()){

                    // parseInt throws NumberFormatException if the stored count is not a whole
                    // number. A count of 3 shows "3" on the basket badge; 0 hides it.
                    int cartSize = Integer.parseInt(SharedPrefs.sharedPrefs.getUserNumberofproducts());

                    if (cartSize > 0) {
                        HomeFragment.basket_size.setText(cartSize + "");

                        HomeFragment.basket_size.setVisibility(View.VISIBLE);
                    } else {
                        HomeFragment.basket_size.setVisibility(View.GONE);
                    }


                    // The grid is built only for a signed-in user; a RESULT_OK without a stored
                    // sign-in shows the prompt again.
                    afterLogin();
                }else{
                    loginView.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}

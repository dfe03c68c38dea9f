/*
 * Full-screen search screen: typing or submitting text in the SearchView asks the API for matching
 * products and shows them in a two-column grid through HomeRVProductAdapter. Each new search
 * cancels the request still in flight, so only the newest query's answer replaces the grid.
 * Tapping an item fetches the full ProductHome by its ID and opens ProductDetails with it as a
 * parcelled extra. pageProducts adds a scroll listener that re-runs a search at the end of the
 * list, gated by haveProduct. pageNumber goes up after each successful response, but the request
 * itself always sends page 1.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Preferences.GridSpacingItemDecoration;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.DisplayUtils;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchProductsActivity extends AppCompatActivity implements HomeRVProductAdapter.HomeRVAdapterOnClickLister {
    private SearchView searchView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private HomeRVProductAdapter adapter;
    private int pageNumber = 1;
    private boolean isScrolling = false;
    private ApiEndpoints apiEndpoints;
    /**
     * Public and static, so it is shared by every instance. onCreate gives it a fresh empty list,
     * which is handed to the adapter, and each successful search points it at the new response
     * body.
     */
    public static List<ProductHome.ProductHomeBasics> productModelList;
    /**
     * Kept so the next search can cancel this request before starting its own.
     */
    private Call<List<ProductHome.ProductHomeBasics>> callProducts;
    private SharedPrefs prefs;
    /**
     * Set true after a successful search and cleared just before a scroll-triggered request, so
     * repeated scroll events start at most one request. A failed request leaves it false, which
     * stops further paging.
     */
    private boolean haveProduct = false;
    private Call<ProductHome> callProduct;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_products);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        searchView = findViewById(R.id.home_fragment_search_widget);
        recyclerView = findViewById(R.id.searched_products_RV);

        // The span count of 2 here must match the 2 passed to the spacing decoration, or the
        // spacing will not line up with the columns.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtils.dpToPx(1, getApplicationContext()), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        productModelList = new ArrayList<>();
        prefs = SharedPrefs.getSharedPrefs(getApplicationContext());

        adapter = new HomeRVProductAdapter(getApplicationContext(), productModelList, this);
        // Focusing the search field together with SOFT_INPUT_STATE_VISIBLE shows the keyboard as
        // soon as the screen opens.
        searchView.requestFocus();

        // open keyboard immediately without user tapping the search bar
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        recyclerView.setAdapter(adapter);
        configureSearchView();



    }

    @Override
    public void OnClick(ProductHome.ProductHomeBasics item) {
        // Clears the static item field of ProductDetails before the new product is fetched.
        com.calbezo.thebigoffapp.Activity.Product.ProductDetails.item = null;
        // The numeric ID becomes a string by joining it to "", because the endpoint takes the ID
        // as text.
        getProductHomeByID("" + item.getProductID());
    }

    /*
     * Mari Full Informacionin mbi produktin nga home
     * @params: kodi i produktit
     * */
    private void getProductHomeByID(String ProductID) {
        // Sends the stored user token with the prefix "bearer ".
        callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + prefs.getUserToken(), ProductID);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                // Details open only for a successful response with code 200 and a body. Another
                // 2xx code, such as 204, or a null body does nothing and shows nothing. Failed
                // responses show the server's parsed error message.
                if (response.isSuccessful())
                    if (response.code() == 200 && response.body() != null) {

                        Intent intent = new Intent(getApplicationContext(), com.calbezo.thebigoffapp.Activity.Product.ProductDetails.class);
                        intent.putExtra("Item", response.body());
                        intent.putExtra("from","default");
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                if (!response.isSuccessful())
                    ToastUtils.makeToast(getApplicationContext(), ResponseErrorHandler.parseError(response).getMessage());
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                // Network or parsing failures show the exception message as a short toast.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void configureSearchView() {
        /*
     * This code will change the style of search text cursor color,hint color etc
     * */
        int searchIcon = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(searchIcon);
        textView.setTextColor(Color.BLACK);
        textView.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        searchView.setFocusable(true);
        textView.setText("");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {

                // On submit, the adapter first filters what is already loaded. Only when zero
                // items match is the server asked for the query.
                if (adapter != null) {
                    adapter.getFilter().filter(query, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            // if there are no results call necessary action
                            if (count == 0) {
                                getSearchedProduct(query);

                            }
                        }
                    });

                }
                // Returning false leaves the SearchView to do its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Every keystroke starts a server search. Because each call cancels the one
                    // before, typing "s", "sh", "sho" quickly leaves only the "sho" request
                    // running.
                    getSearchedProduct(newText);
                }
                return false;
            }
        });
    }


    /**
     * Scroll event queries the API to get more data
     * in different pages
     */


    public void pageProducts(final String select) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Checks for more only after the user has dragged and only while the list moves
                // downward (dy > 0).
                if (isScrolling && dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int itemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();


                    if (haveProduct) {
                        // True once the last item is on screen. Example: 6 items, 4 visible, first
                        // visible position 2, so 4 + 2 = 6 and a new request starts.
                        if ((visibleItemCount + pastVisibleItems) == itemCount) {

                            haveProduct = false;
                            getSearchedProduct(select);

                        }
                    }

                }
            }
        });
    }

    /*
     * Mari produktet sipas kerkimit
     * @param: fjalet kyc
     * */
    private void getSearchedProduct(String search) {
        // if we have internet
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {

            // Cancelling the previous call sends it to onFailure, where the cancelled case returns
            // early.
            if (callProducts != null) {
                callProducts.cancel();
            }
            // The page argument is fixed at 1 and the last argument is empty, whatever pageNumber
            // holds.
            callProducts = apiEndpoints.getHomeProducts("application/json", "bearer " + prefs.getUserToken(), 1, search, "");
            callProducts.enqueue(new Callback<List<ProductHome.ProductHomeBasics>>() {
                @Override
                public void onResponse(Call<List<ProductHome.ProductHomeBasics>> call, Response<List<ProductHome.ProductHomeBasics>> response) {
                    if (response.isSuccessful()) {
                        productModelList = response.body();
                        showProducts(response.body());
                        haveProduct = true;
                        updatePageNumber();
                        // An empty result still clears the grid, then shows a not-found toast.
                        if (response.body().size() == 0) {
                            ToastUtils.makeToast(SearchProductsActivity.this, "Nuk u gjet asnje produkt");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<ProductHome.ProductHomeBasics>> call, Throwable t) {
                    // Cancelled searches end here as well; returning early avoids a toast for
                    // every replaced keystroke.
                    if (call.isCanceled()) {
                        return;
                    }
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Pushes the products in RecyclerView list
     *
     * @param productModelList a dynamic list with products
     */


    public void showProducts(List<ProductHome.ProductHomeBasics> productModelList) {

        // Replaces the whole grid instead of adding to it, so every response, a scroll-triggered
        // one included, shows only that response's items.
        adapter.removeAll();
        adapter.addAll(productModelList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Resets the page number
     */

    private void resetPageNUmber() {

        pageNumber = 1;

    }

    /**
     * Gets the page number
     *
     * @return pageNumber
     */

    private int getPageNumber() {

        return pageNumber;

    }

    /**
     * Updates the page number
     */
    private void updatePageNumber() {

        // Called once for each successful search response, whether it comes from a new query or
        // from scrolling.
        ++pageNumber;

    }
}

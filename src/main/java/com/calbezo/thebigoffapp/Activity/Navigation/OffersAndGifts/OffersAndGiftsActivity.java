/*
 * Shows offers and gifts in a two-column grid, loading them from the server one page at a time
 * with a bearer token read from shared preferences. Each non-empty page is appended to the
 * adapter's list and moves pageNumber forward, and the haveProduct flag allows only one
 * scroll-triggered request at a time. Swipe-to-refresh cancels the pending call, clears the list
 * and starts again from page 1. Tapping a card fetches that product by its primary ID and opens
 * ProductDetails with the result.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersAndGiftsActivity extends AppCompatActivity implements OffersAndGiftsAdapter.OAAdapterOnClickLister {

    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyView;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private OffersAndGiftsAdapter offersAndGiftsAdapter;
    private ArrayList<OffersAndGiftsModel> productModelList;
    private ProgressBar progressBar;

    private String token;
    /**
     * Content-Type header sent with the paged offers request; the product lookup sends a JSON type
     * instead.
     */
    private String contentType = "application/x-www-form-urlencoded";
    /**
     * Prefix with a trailing space, joined to the stored token in onCreate to form the
     * Authorization value.
     */
    private String authorization = "bearer ";
    private String bearerToken;
    /**
     * Latest page request, kept so a refresh can cancel it before starting over.
     */
    private Call<Offers> call;

    /**
     * Gate for scroll loading: true only after a non-empty page or a failure that was not a
     * cancel, and cleared before each scroll-triggered request so one request runs at a time.
     */
    private boolean haveProduct;

    /**
     * Next page to request, starting at 1; it advances only after a non-empty successful response.
     */
    private int pageNumber = 1;
    private Call<ProductHome> productHomeCall;

    private ApiEndpoints apiEndpoints;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_and_gifts);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        token = SharedPrefs.getSharedPrefs(getApplicationContext()).getUserToken();
        // Built once here, so a token changed later in shared preferences is not picked up until
        // the activity is created again.
        bearerToken = authorization + token;

        emptyView=findViewById(R.id.empty_view);
        emptyText=findViewById(R.id.text_empty);
        emptyImage = findViewById(R.id.image_empty);

        // Fills in the empty view's text and image up front; onResponse only toggles its
        // visibility.
        setEmptyContent();

        recyclerView = (RecyclerView) findViewById(R.id.offers_and_gifts_holder);
        swipeRefreshLayout=findViewById(R.id.swipe_to_refresh);
        progressBar = findViewById(R.id.progressbar);

        productModelList = new ArrayList<>();
        mLayoutManager = new GridLayoutManager(this,2);
        // The adapter keeps this same list instance, so its addAll and clearAll act on it
        // directly.
        offersAndGiftsAdapter = new OffersAndGiftsAdapter(getApplicationContext(),productModelList,(OffersAndGiftsAdapter.OAAdapterOnClickLister)this);
        recyclerView.setAdapter(offersAndGiftsAdapter);
        recyclerView.setLayoutManager(mLayoutManager);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        // First page loads on create; haveProduct stays false until it answers, so scrolling
        // cannot start a second load meanwhile.
        getOffersAndGifts();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls and layout passes with dy of 0 never trigger a load.
                if (dy > 0) //check for scroll down
                {
                    int childCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int firstVisibleItems = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (haveProduct)
                    {
                        // The last row is reached when on-screen children plus the first fully
                        // visible position reach the item count. For example, 6 children plus
                        // position 14 equals 20 items, so the next page loads.
                        if ( (childCount + firstVisibleItems) >= totalItemCount)
                        {
                            // Cleared before the request so further scroll events during the
                            // request do not queue duplicate page loads.
                            haveProduct = false;

                            getOffersAndGifts();
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A cancelled call reaches onFailure with isCanceled true, so it leaves
                // haveProduct false instead of reopening scroll loading.
                if (call != null) {
                    call.cancel();
                }
                // Clear, notify and reset the page before the new request so page 1 is fetched
                // into an empty grid.
                offersAndGiftsAdapter.clearAll();
                offersAndGiftsAdapter.notifyDataSetChanged();
                resetPageNUmber();
                getOffersAndGifts();
                // The spinner stops at once rather than when the response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getOffersAndGifts(){
        // Uses the current pageNumber; e.g. after pages 1 and 2 have loaded, this asks for page 3.
        call = apiEndpoints.getOffersAndGift(contentType,bearerToken,getPageNumber());
        call.enqueue(new Callback<Offers>() {
            @Override
            public void onResponse(Call<Offers> call, Response<Offers> response) {
                // Only a successful response with at least one gift counts as a page; an empty
                // list ends paging.
                if (response.isSuccessful()&&response.body().getGifts().size() >0){
                    emptyView.setVisibility(View.GONE);
                    haveProduct=true;
                    // Reassigning this field does not change the adapter, which still holds the
                    // list handed to it in onCreate.
                    productModelList = response.body().getGifts();
                    // Appended, so pages accumulate: two pages of 10 gifts leave 20 items in the
                    // grid.
                    offersAndGiftsAdapter.addAll(response.body().getGifts());
                    offersAndGiftsAdapter.notifyDataSetChanged();
                    updatePageNumber();
                }
                else {
                    // An empty first page shows the empty view; an empty later page keeps the
                    // loaded items visible, and paging stays stopped until a refresh.
                    if (getPageNumber()==1){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    else {
                        emptyView.setVisibility(View.GONE);
                    }
                    haveProduct=false;
                }
            }

            // A failure lets the next scroll ask again; a call cancelled by a refresh does not.
            @Override
            public void onFailure(Call<Offers> call, Throwable t) {
                if (!call.isCanceled()) haveProduct = true;
            }
        });
    }

    private void resetPageNUmber(){
        this.pageNumber = 1;
    }

    private int getPageNumber(){
        return this.pageNumber;
    }

    /**
     * Called only after a non-empty page, so a failed or empty request asks for the same page
     * number again.
     */
    private void updatePageNumber(){
        this.pageNumber++;
    }

    /**
     * Shows the progress bar, fetches the full product by ID with a JSON content type, and opens
     * ProductDetails with the body as the "Item" extra and "from" set to "default".
     */
    private void getProductHomeByID(String productID){
        progressBar.setVisibility(View.VISIBLE);
        productHomeCall = apiEndpoints.getHomeProductByID("application/json",bearerToken,productID);
        productHomeCall.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                progressBar.setVisibility(View.GONE);
                // Only status 200 with a body opens the details screen; any other outcome just
                // hides the progress bar.
                if (response.isSuccessful()&&response.code()==200){
                    if (response.body()!=null){
                        Intent intent =new Intent(getApplicationContext(), ProductDetails.class);
                        intent.putExtra("from","default");
                        intent.putExtra("Item",response.body());
                        progressBar.setVisibility(View.GONE);
                        // Started from the application context, which is not an activity, so
                        // Android requires FLAG_ACTIVITY_NEW_TASK.
                        getApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void OnClick(OffersAndGiftsModel offersAndGiftsModel) {
        // The int ID is turned into a string by concatenating it with an empty string, because the
        // lookup takes a string.
        getProductHomeByID(offersAndGiftsModel.getProductPrimaryID()+"");
    }

    private void setEmptyContent(){
        emptyText.setText(getString(R.string.no_product_find));
        emptyImage.setImageResource(R.drawable.ic_empty_category);
    }

}

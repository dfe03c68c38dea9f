/*
 * Shows suppliers in one vertical list backed by BrandsNewAdapter: premium suppliers from the
 * first page sit in a header row, and normal suppliers from every page sit in a grid row below.
 * getItems requests the current page, appends the results to headerItems and items (which the
 * adapter reads directly), notifies the adapter and advances the page. A scroll listener asks for
 * the next page once the list cannot move further down. haveProduct allows only one pending
 * request and turns paging off when a page comes back empty.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewBusinessResponse;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProducts_SupplierWithProducts;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandsNewActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private BrandsNewAdapter adapter;

    /**
     * Built once in onCreate as "bearer " plus the stored token, so a token changed later is not
     * used until the activity is recreated.
     */
    private String bearerToken;
    private String token;
    private String contentType = "application/x-www-form-urlencoded";
    private String authorization = "bearer ";
    /**
     * False until the first response arrives, so scrolling cannot request more pages before then.
     */
    private boolean haveProduct;
    private ApiEndpoints apiEndpoints;
    private Call<NewBusinessResponse> call;
    /**
     * Shared with the adapter by reference; getItems adds to these same lists rather than
     * replacing them.
     */
    List<NewProducts_SupplierWithProducts> headerItems = new ArrayList<>();
    List<NewProducts_SupplierWithProducts> items = new ArrayList<>();
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        token = SharedPrefs.getSharedPrefs(getApplicationContext()).getUserToken();
        bearerToken=authorization+token;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new BrandsNewAdapter(headerItems,items);
        recyclerView.setAdapter(adapter);
        // Loads page 1; later pages come only from the scroll listener.
        getItems();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int pastVisibleItems2 = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                    if(haveProduct) {
                        // The adapter always reports 2 rows and the grid row can be taller than
                        // the screen, so this fires when the list cannot scroll down any further.
                        if (!recyclerView.canScrollVertically(1)) {
                            // Cleared before the request, so further scroll events do nothing
                            // until the response or a failure sets it again.
                            haveProduct=false;
                            getItems();
                        }
                    }
                }
            }
        });
    }

    private void getItems() {
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        call = apiEndpoints.getNewBusinessResponse(
                contentType,
                bearerToken,
                "",
                1,
                getPageNumber()
        );


        call.enqueue(new Callback<NewBusinessResponse>() {
            @Override
            public void onResponse(Call<NewBusinessResponse> call, Response<NewBusinessResponse> response) {
                // A non-2xx response changes nothing, so haveProduct stays false from the scroll
                // listener and paging stops.
                if (response.isSuccessful()) {
                    // A page with no normal and no premium suppliers ends paging: haveProduct
                    // stays false and the page number does not advance.
                    if (response.body() == null || (response.body().getSuppliersNormal().size() == 0 && response.body().getSuppliersPremium().size() == 0)) {
                        haveProduct = false;
                    } else {
                        haveProduct = true;
                        // premium suppliers are only shown once, in the header
                        if(getPageNumber() == 1) {
                            headerItems.addAll(response.body().getSuppliersPremium());
                        }
                        // Normal suppliers build up across pages; for example, 10 from page 1 and
                        // 10 from page 2 give 20 items in the grid row.
                        items.addAll(response.body().getSuppliersNormal());
                        adapter.notifyDataSetChanged();
                        // Advanced only after a non-empty page, so the next request asks for the
                        // following page.
                        updatePageNumber();
                    }

                }
            }

            @Override
            public void onFailure(Call<NewBusinessResponse> call, Throwable t) {
                // Set back to true on failure, so the next scroll to the bottom retries the same
                // page.
                haveProduct = true;
                Toast.makeText(BrandsNewActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void resetPageNUmber()
    {
        pageNumber = 1;
    }
    private int getPageNumber()
    {
        return pageNumber;
    }
    private void updatePageNumber()
    {
        ++pageNumber;
    }


}

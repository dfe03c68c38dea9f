/*
 * Shows brands from one paged request in three views: the Primary list in a ViewPager whose next
 * page peeks in, Secondary in a horizontal list, and Tertiary in a three-column grid whose taps
 * open the supplier's business profile. onCreate wires the views and adapters, then
 * getbrandsDetails fetches the current page and displayThirdBrands swaps each adapter's contents
 * for the response. A new request starts when the user reaches the end of the grid, pulls to
 * refresh, or resumes with a connection. The page counter advances only on a response with a body,
 * and haveProduct gates the scroll trigger so scrolling starts one request at a time.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Preferences.GridSpacingItemDecoration;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.DisplayUtils;
import com.calbezo.thebigoffapp.Activity.Utils.HeightWrappingViewPager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandsActivity extends AppCompatActivity implements ThirdBrandRVAdapter.ThirdBrandRVAdapterOnclickListener {

    /**
     * These are the first lists handed to the adapters. getbrandsDetails later points these fields
     * at the response lists, while the pager adapter keeps filling the list it was given here.
     */
    private ArrayList<BrandModel> firstBrands;
    private ArrayList<BrandModel> secondBrands;
    private ArrayList<BrandModel> thirdBrands;
    private BrandsSliderAdapter firstBrandsAdapter;
    private BrandsSliderAdapter2Scroll secondBrandsAdapterScroll;
    private ThirdBrandRVAdapter thirdBrandRVAdapter;
    private HeightWrappingViewPager viewPager1;
    private RecyclerView secondbrands;
    private RecyclerView thirdBrandsRV;
    private SharedPrefs sharedPrefs;
    private ApiEndpoints apiEndpoints;
    private Call<Brands> callBrandsDetails;
    private SwipeRefreshLayout swipetorefresh;
    /**
     * The page to request next. It starts at 1, refresh and resume set it back to 1, and it goes
     * up by one after each response with a body.
     */
    private int pageNumber = 1;
    /**
     * Set once the user starts a touch scroll on the grid; the load-more check in onScrolled runs
     * only after that.
     */
    private boolean isScrolling = false;
    /**
     * True after a response with a body. It is cleared just before a scroll-triggered request, so
     * further scroll events do not start another request until data arrives.
     */
    private boolean haveProduct = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brendet);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        firstBrands = new ArrayList<>();
        secondBrands = new ArrayList<>();
        thirdBrands = new ArrayList<>();
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());

        viewPager1 = findViewById(R.id.first_brand_VP);
        secondbrands = findViewById(R.id.secondbrands);
        swipetorefresh = findViewById(R.id.swipe_to_refresh);
        thirdBrandsRV = findViewById(R.id.recycler_view_new_products);
        // Three columns. The scroll listener below also reads mLayoutManager to count children and
        // items.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        thirdBrandsRV.setLayoutManager(mLayoutManager);
        thirdBrandsRV.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(1, this), true));
        thirdBrandsRV.setItemAnimator(new DefaultItemAnimator());

        viewPager1.setClipToPadding(false);
        // Right padding is in pixels. With clipToPadding off, the next pager item shows in that
        // 64px strip instead of being cut off.
        viewPager1.setPadding(0, 0, 64, 0);
        viewPager1.setPageMargin(DisplayUtils.dpToPx(10, this));
        viewPager1.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        swipetorefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the grid is cleared here; the pager and the horizontal list keep their
                // items until the response replaces them.
                thirdBrandRVAdapter.removeAll();
                thirdBrandRVAdapter.notifyDataSetChanged();
                resetPageNUmber();
                getbrandsDetails();
                // The spinner is hidden at once, not when the response arrives, because the
                // request runs asynchronously.
                swipetorefresh.setRefreshing(false);
            }
        });


        thirdBrandsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isScrolling && dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if(haveProduct) {
                        // Fires when the last item is on screen. For example, 6 children with the
                        // first at position 12 and 18 items in total gives 6 + 12 == 18.
                        if ( (visibleItemCount + pastVisibleItems) == totalItemCount) {
                            haveProduct = false;
                            getbrandsDetails();
                        }

                    }
                }
            }
        });
        // The adapters are built on the empty lists from above and are filled later by
        // displayThirdBrands.
        firstBrandsAdapter = new BrandsSliderAdapter(firstBrands,getApplicationContext(),1);
        viewPager1.setAdapter(firstBrandsAdapter);
        secondbrands.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        secondBrandsAdapterScroll = new BrandsSliderAdapter2Scroll(this,secondBrands);
        secondbrands.setAdapter(secondBrandsAdapterScroll);
        thirdBrandRVAdapter = new ThirdBrandRVAdapter(thirdBrands,getApplicationContext(),this);
        thirdBrandsRV.setAdapter(thirdBrandRVAdapter);
        getbrandsDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate; its request replaces the one onCreate started.
        if (CheckNetwork.isInternetAvailable(getApplicationContext()))  //returns true if internet available
        {
            resetPageNUmber();
            getbrandsDetails();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears all three views when leaving; onResume refills them from page 1 if there is a
        // connection.
        if (CheckNetwork.isInternetAvailable(this))  //returns true if internet available
        {
            removeAll();
        }
    }

    /**
     * Requests the current page. A response with a body replaces the contents of all three views
     * and advances the page. A failure or a null body leaves the views and haveProduct unchanged.
     * A request still in flight is cancelled first, so only one response advances the page.
     */
    void getbrandsDetails() {
        if (callBrandsDetails != null) callBrandsDetails.cancel();
        // The Authorization header is "bearer " plus the stored user token, read fresh on each
        // call.
        callBrandsDetails =  apiEndpoints.getBrandsDetails(
                "application/x-www-form-urlencoded",
                "bearer " + sharedPrefs.getUserToken(),
                getPageNumber());

        callBrandsDetails.enqueue(new Callback<Brands>() {
            @Override
            public void onResponse(Call<Brands> call, Response<Brands> response) {
                // Any HTTP status with a parsed body counts here; Retrofit gives a null body for
                // non-2xx responses.
                if (response.body() != null) {
                    haveProduct = true;
                    firstBrands = response.body().getPrimary();
                    secondBrands = response.body().getSecondary();
                    thirdBrands = response.body().getTertiary();
                    // Each page replaces what the three views show rather than adding to it, so
                    // once page 2 loads, page 1's grid items are gone.
                    displayThirdBrands(firstBrands, secondBrands, thirdBrands);
                    updatePageNumber();
                }
            }

            @Override
            public void onFailure(Call<Brands> call, Throwable t) {
            }
        });
    }

    private void showBrands() {
        firstBrandsAdapter = new BrandsSliderAdapter(firstBrands,getApplicationContext(),1);
        viewPager1.setAdapter(firstBrandsAdapter);

        thirdBrandRVAdapter = new ThirdBrandRVAdapter(thirdBrands,getApplicationContext(),this);
        thirdBrandsRV.setAdapter(thirdBrandRVAdapter);
    }


    /**
     * Clears and refills each adapter with the given list, then notifies it. The adapters' own
     * lists end up holding the response entries in their original order.
     */
    private void displayThirdBrands(ArrayList<BrandModel> firstBrands, ArrayList<BrandModel> secondBrands, ArrayList<BrandModel> thirdBrands) {
        firstBrandsAdapter.removeAll();
        firstBrandsAdapter.addAll(firstBrands);
        firstBrandsAdapter.notifyDataSetChanged();

        secondBrandsAdapterScroll.removeAll();
        secondBrandsAdapterScroll.addAll(secondBrands);
        secondBrandsAdapterScroll.notifyDataSetChanged();


        thirdBrandRVAdapter.removeAll();
        thirdBrandRVAdapter.addAll(thirdBrands);
        thirdBrandRVAdapter.notifyDataSetChanged();
    }

    /**
     * Empties all three adapters without requesting anything; the page counter is left as it is.
     */
    private void removeAll() {
        firstBrandsAdapter.removeAll();
        firstBrandsAdapter.notifyDataSetChanged();

        secondBrandsAdapterScroll.removeAll();
        secondBrandsAdapterScroll.notifyDataSetChanged();

        thirdBrandRVAdapter.removeAll();
        thirdBrandRVAdapter.notifyDataSetChanged();
    }

    @Override
    public void onThirdBranditemClick(BrandModel clickedItem) {
        Intent BrandsProfile = new Intent(BrandsActivity.this, BusinessProfile.class);
        BrandsProfile.putExtra("SupplierID", clickedItem.getSupplierID());
        startActivity(BrandsProfile);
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
        // Called only after a response with a body, so a failed or null-body response asks for the
        // same page again next time.
        ++pageNumber;
    }
}

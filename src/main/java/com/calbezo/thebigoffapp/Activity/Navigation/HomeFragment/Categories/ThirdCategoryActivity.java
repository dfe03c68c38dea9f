/*
 * Shows a full-screen view of one second-level category, taken from the SECOND_CATEGORY_ID intent
 * extra, with its third-level categories as tabs. On create, if the network is available, it
 * requests those categories with the stored user token. On success it adds one
 * ThirdCategoryFragment per category to the pager adapter and then sets that adapter on the
 * ViewPager. A filter dialog collects color, size, material and a price range into a map and
 * passes it to the current tab's fragment, while the search text listener sends the query through
 * that fragment's product adapter. Tapped products are shown as a toast with the product name.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.appyvet.materialrangebar.RangeBar;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.Filter.ProductColorsFilterAdapter;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.Filter.ProductProductMaterialAdapter;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.Filter.ProductSizesFilterAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdCategoryActivity extends AppCompatActivity implements SubCategoryProductAdapter.SubCategoryRVOnClickListener {


    private TabLayout tablayout;
    private ViewPager viewPager;
    private TabViewPagerAdapter pagerAdapter;
    /**
     * Form-encoded content type sent with the category request.
     */
    private final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Prefix of the Authorization value; the token is appended when the request is built.
     */
    private final String AUTH = "bearer ";

    private SubCategoryProductAdapter productAdapter;
    // this is used to call methods from our api end point interface, all of the functions and methods
    // which select the data we want from our API are in this object
    private ApiEndpoints apiEndpoints;
    private Call<ArrayList<ThirdCategoryModel>> callThridCategoryItems;
    private ArrayList<ThirdCategoryModel> thirdCategories;

    private int secondCategoryID;

    private String USER_TOKEN;

    private Button btnFilter;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_category);
        // Hides the status bar for this activity; the filter dialog sets the same flag on its own
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        btnFilter  = findViewById(R.id.btn_filter);

        tablayout = (TabLayout) findViewById(R.id.tabs);
        dialog = new Dialog(this);

        viewPager = (ViewPager) findViewById(R.id.third_category_viewpager);
        // The tab strip is linked to the pager before the pager has an adapter. The tabs fill in
        // once displayThirdCategories sets the adapter.
        tablayout.setupWithViewPager(viewPager);
        pagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager());

        // A missing extra gives 0, and that value is still sent in the request.
        secondCategoryID = getIntent().getIntExtra("SECOND_CATEGORY_ID", 0);
        // Read once here; every later request from this activity uses this copy.
        USER_TOKEN = SharedPrefs.getSharedPrefs(getApplicationContext()).getUserToken();

        // With no network nothing is requested, so the pager stays empty and no message is shown.
        if(CheckNetwork.isInternetAvailable(getApplicationContext())){
            thirdCategories = new ArrayList<>();
            getThirdCategories();
        }
    }


    private void getThirdCategories(){
        callThridCategoryItems = apiEndpoints.getThirdCategories(CONTENT_TYPE, AUTH + USER_TOKEN, secondCategoryID);
        callThridCategoryItems.enqueue(new Callback<ArrayList<ThirdCategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ThirdCategoryModel>> call, Response<ArrayList<ThirdCategoryModel>> response) {
                // Only a 200 response with a body fills the pager. Other codes leave the screen
                // empty with no message, while a network failure shows the no-internet toast.
                if (response.code() == 200){
                    if (response.body() != null){
                        thirdCategories = response.body();
                        // fill the pager with the third category items
                        displayThirdCategories(thirdCategories);
                    }
                }
            }
            @Override
            public void onFailure(Call<ArrayList<ThirdCategoryModel>> call, Throwable t) {
                Log.i("ON_FAILURE", String.valueOf(t.getMessage()));
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fragments are added in server order, so tab i shows category i. The adapter is set only
     * after all fragments are added, so the pager sees the full count at once.
     */
    private void displayThirdCategories(ArrayList<ThirdCategoryModel> categories){
        if (categories != null){
            ArrayList<ProductCategoriesModel> pcm = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++){
                ThirdCategoryModel thirdCategoryModel = categories.get(i);
                // Each fragment gets the category's sub-category ID and secondary ID, which the
                // search listener later reads back from it.
                ThirdCategoryFragment thirdCategoryFragment = new ThirdCategoryFragment(thirdCategoryModel.getSubCategoryID(), thirdCategoryModel.getCategorySecondaryID());
               pagerAdapter.addFragment(thirdCategoryFragment, thirdCategoryModel.getName());
            }
            viewPager.setAdapter(pagerAdapter);
        }
    }

    private void displayProducts(ArrayList<ProductCategoriesModel> productCategoriesModelArrayList){
        productAdapter = new SubCategoryProductAdapter(getApplicationContext(), productCategoriesModelArrayList, this);
    }

    private SearchView searchView;

    private void configureSearchView(){
        // Finds the SearchView's internal text field by its framework resource name so its text
        // and hint colors can be changed; searchView must already be assigned.
        int searchPlateID = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) searchView.findViewById(searchPlateID);
        searchText.setTextColor(Color.BLACK);
        searchText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves a submit to SearchView's default handling; searching
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke starts a server search for page 1 in the current tab fragment's
                // adapter, and that adapter cancels the request from the previous keystroke.
                ThirdCategoryFragment fragment = (ThirdCategoryFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment != null){
                    ThirdCategoryFragment thirdCategoryFragment =(ThirdCategoryFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    // A subCategoryId of 0 is passed as the int 0 to the int overload. Any other
                    // value takes the string overload with an empty product ID. Both calls use the
                    // fragment's secondary ID and its current filter map.
                    if (thirdCategoryFragment.subCategoryId == 0){
                        fragment.productAdapter.getFromServerSearchedProducts(thirdCategoryFragment.subCategoryId,
                                thirdCategoryFragment.categorysecondaryID, newText, 1, fragment.filter);
                    } else {
                       fragment.productAdapter.getFromServerSearchedProducts("", thirdCategoryFragment.categorysecondaryID, newText, 1, fragment.filter);
                    }
                }
                return false;
            }
        });
    }

    @SuppressLint("ResourceType")
    public void showFilter(View view) {
        // The Dialog is created once in onCreate and reused, so each call sets its content again
        // and builds fresh filter adapters.
        dialog.setContentView(R.layout.filtertest);
        dialog.getWindow().setWindowAnimations(R.anim.slide_right);
        final TextView minVal = dialog.findViewById(R.id.minVal);
        final TextView maxVal = dialog.findViewById(R.id.maxVal);
        Button close = dialog.findViewById(R.id.closethisfilter);
        Button filtro = dialog.findViewById(R.id.btnFilter);
        RelativeLayout container = dialog.findViewById(R.id.container_filter);
        RangeBar seekbar = dialog.findViewById(R.id.seekbar);
        RecyclerView recyclerColor = dialog.findViewById(R.id.recFilterColors);
        RecyclerView recyclerMadhesite = dialog.findViewById(R.id.recFilterMadhesite);
        RecyclerView recyclerMaterialet = dialog.findViewById(R.id.recMateriali);

        // Colors scroll horizontally in two rows; sizes and materials below use two-row horizontal
        // staggered grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2,
                GridLayoutManager.HORIZONTAL, false);
        ProductColorsFilterAdapter adapter = new ProductColorsFilterAdapter(this);
        recyclerColor.setLayoutManager(gridLayoutManager);
        recyclerColor.setAdapter(adapter);

        ProductSizesFilterAdapter madhesite = new ProductSizesFilterAdapter(this);
        recyclerMadhesite.setLayoutManager(new StaggeredGridLayoutManager(2, GridLayoutManager.HORIZONTAL));
        recyclerMadhesite.setAdapter(madhesite);

        ProductProductMaterialAdapter materialoitproduktit = new ProductProductMaterialAdapter(this);
        recyclerMaterialet.setLayoutManager(new StaggeredGridLayoutManager(2, GridLayoutManager.HORIZONTAL));
        recyclerMaterialet.setAdapter(materialoitproduktit);

        // The labels start from the bar's current pins and are updated by the listener below as
        // the pins move.
        minVal.setText(seekbar.getLeftPinValue() + "€");
        maxVal.setText(seekbar.getRightPinValue() + "€");

        //action tape kur ngjitim left , rigth dhe ne mes seekbar


        seekbar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                minVal.setText(leftPinValue + "€");
                maxVal.setText(rightPinValue + "€");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        filtro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picks go to the fragment of the current tab, which reloads its list with them.
                Map<String, String> filter = new HashMap<>();
                // Each key takes the value its adapter or the range bar holds when the button is
                // pressed; the prices are the pin values as strings.
                filter.put("color", adapter.getClicked());
                filter.put("size", madhesite.getClicked());
                filter.put("material", materialoitproduktit.getClicked());
                filter.put("minPrice", seekbar.getLeftPinValue());
                filter.put("maxPrice", seekbar.getRightPinValue());
                ((ThirdCategoryFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).setFilter(filter);
                dialog.dismiss();
            }
        });
        // Tapping the dialog's background container also closes it, as do touching outside and the
        // back key, which are enabled below.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // A transparent background together with a -1 by -1 (MATCH_PARENT) layout makes the dialog
        // fill the screen and show only its layout's own visuals.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_right;
        Window window = dialog.getWindow();
        window.setLayout(-1, -1);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.show();
    }

    @Override
    public void OnClick(ProductCategoriesModel product) {
        // Only shows a short toast with the tapped product's name.
        Toast.makeText(getApplicationContext(), product.getProductName(), Toast.LENGTH_SHORT).show();
    }
}

package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the products of one subcategory in a two-column grid. Pages are loaded from the server as
 * the user scrolls, and tapping a product opens ProductDetails.
 */
@SuppressLint("ValidFragment")
public class ThirdCategoryFragment extends Fragment implements SubCategoryProductAdapter.SubCategoryRVOnClickListener{


    /**
     * When this is 0, the all-case endpoint is called and an empty string is sent in place of the
     * subcategory.
     */
    public int subCategoryId;
    /**
     * When this is 0, it is sent as an empty string rather than "0".
     */
    public int categorysecondaryID;

    /**
     * The filter dialog's picks, sent with every page and search. Empty until Filtro is pressed.
     */
    Map<String, String> filter = new HashMap<>();

    //Swipe to refresh
    private SwipeRefreshLayout swipeRefreshLayout;


    SubCategoryProductAdapter productAdapter;
    ArrayList<ProductCategoriesModel> products;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;


    private Call<ProductHome> callProduct;
    private ApiEndpoints apiEndpoints;
    private Dialog dialogProgess;

    private final String CONTENT_TYPE = "application/json";
    /**
     * The header value is AUTH followed by the token, e.g. "bearer " + token.
     */
    private final String AUTH = "bearer ";
    private String USER_TOKEN;

    //Progress bar loading
    private ProgressBar progressBar;

    //If there was no product at all
    private TextView txtNoProduct;
    private ImageView imgNoProduct;

    //To get the products with pagination
    private int pageNumber=1;

    /**
     * Holds only the most recent page request. Each new request replaces it.
     */
    private Call<ArrayList<ProductCategoriesModel>> callproducts;

    /**
     * Set on the first touch-drag. The code shown never sets it back to false.
     */
    private boolean isScrolling =false;
    /**
     * Blocks further page requests until a non-empty page has arrived.
     */
    private boolean haveProduct = false;


    // The system recreates the fragment through this one, with the arguments the constructor below
    // set.
    public ThirdCategoryFragment() {
    }

    //Constructor
    @SuppressLint("ValidFragment")
    public ThirdCategoryFragment(int subCategoryId, int categorysecondaryID) {
        this.subCategoryId = subCategoryId;
        this.categorysecondaryID = categorysecondaryID;
        Bundle arguments = new Bundle();
        arguments.putInt("subCategoryId", subCategoryId);
        arguments.putInt("categorysecondaryID", categorysecondaryID);
        setArguments(arguments);
    }


    @SuppressLint("ValidFragment")
    public ThirdCategoryFragment(ArrayList<ProductCategoriesModel>products ) {
        this.products = products;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subCategoryId = getArguments().getInt("subCategoryId");
            categorysecondaryID = getArguments().getInt("categorysecondaryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.third_category_item_layout, container, false);
        recyclerView = view.findViewById(R.id.products);

        USER_TOKEN = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext()).getUserToken();
        // A fresh empty list is handed to the adapter here, so any list given to the second
        // constructor is replaced.
        products = new ArrayList<>();

        //Progress bar
        progressBar = view.findViewById(R.id.progress_bar);

        //Swipe to refresh for products subcategories
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh_products_subcat);

        //If there was no products at all
        txtNoProduct = view.findViewById(R.id.txt_no_product);
        imgNoProduct = view.findViewById(R.id.img_no_product);


        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        dialogProgess = new Dialog(getContext());

        productAdapter = new SubCategoryProductAdapter(FacebookSdk.getApplicationContext(), products, this);
        recyclerView.setAdapter(productAdapter);


        return view;
    }

    /**
     * Each resume starts again from page 1 and empties the grid, so coming back to this screen
     * reloads the first page.
     */
    @Override
    public void onResume() {
        //Show the progress bar loading
        progressBar.setVisibility(View.VISIBLE);

        super.onResume();

        //Reset page Number
        resetPageNUmber();

        //clear the products
        products.clear();
        productAdapter.removeAll();
        productAdapter.notifyDataSetChanged();
        getProductFromServer();
    }

    /**
     * Picks the endpoint from subCategoryId and asks for the current pageNumber. A non-empty page
     * is appended and the page number is advanced. An empty result with nothing loaded shows the
     * no-product views.
     */
    void getProductFromServer(){
        if (subCategoryId == 0) {
            callproducts = apiEndpoints.getSubCategoryProductAllCase(CONTENT_TYPE, AUTH+USER_TOKEN, "",
                    categorysecondaryID==0?"":Integer.toString(categorysecondaryID),
                    "", getPageNumber(), filter);
        }
        else {
            callproducts = apiEndpoints.getSubCategoryProduct(CONTENT_TYPE, AUTH + USER_TOKEN, subCategoryId,
                    categorysecondaryID==0?"":Integer.toString(categorysecondaryID),
                    "", getPageNumber(), filter);
         }
        callproducts.enqueue(new Callback<ArrayList<ProductCategoriesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ProductCategoriesModel>> call, Response<ArrayList<ProductCategoriesModel>> response) {
                //Hide the progress bar loading
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.code() == 200 && response != null) {
                        if (response.body().size()>0){
                            recyclerView.setVisibility(View.VISIBLE);
                            imgNoProduct.setVisibility(View.GONE);
                            txtNoProduct.setVisibility(View.GONE);
                            // From here on, products points at this page's body, not at everything
                            // loaded so far.
                            products = response.body();
                            //Set have Product
                            haveProduct = true;
                            displayProducts(response.body());

                            //Update Page Numbers
                            updatePageNumber();
                        }
                        // products is either the list cleared in onResume or the last non-empty
                        // page. The empty state therefore shows only when no page has arrived
                        // since onResume.
                        if (products.size() == 0){
                            recyclerView.setVisibility(View.GONE);
                            imgNoProduct.setVisibility(View.VISIBLE);
                            txtNoProduct.setVisibility(View.VISIBLE);
                        }

                    }
                }catch (Exception ignored){

                }

            }

            // A failure hides the loading bar and lets the next scroll ask again; a call
            // cancelled by a refresh does neither.
            @Override
            public void onFailure(Call<ArrayList<ProductCategoriesModel>> call, Throwable t) {
                if (call.isCanceled()) return;
                progressBar.setVisibility(View.GONE);
                haveProduct = true;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the adapter is cleared here, not products. The spinner stops right away
                // rather than when the response arrives.
                apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
                if (callproducts != null) {
                    callproducts.cancel();
                }
                productAdapter.removeAll();
                productAdapter.notifyDataSetChanged();
                resetPageNUmber();
                getProductFromServer();
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        //Scroll listener implement for the Recycler view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This is AbsListView's constant. It has the same value (1) as
                // RecyclerView.SCROLL_STATE_DRAGGING.
                if(newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger the next page.
                if (isScrolling && (dy > 0)){
                    //count the shown products in the recycler view
                    int currentItmes = mLayoutManager.getChildCount();
                    int totalItems = mLayoutManager.getItemCount();
                    int scrollOutItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // The bottom is reached when visible children plus the first visible position
                    // equal the total. For example, 6 + 14 = 20 items. haveProduct is cleared so
                    // only one request goes out until a non-empty page or a failure sets it again.
                    if (haveProduct && (currentItmes + scrollOutItems == totalItems)){
                        haveProduct = false;//it is because the data are already loaded when the if condition is true

                        //Get next page numbers
                        getProductFromServer();
                    }
                }
            }
        });


        // mLayoutManager is read in onScrolled, so it must be assigned before any scroll event
        // arrives.
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);

    }

    // A product tapped just before the screen goes is not opened: the fragment can't start it then.
    // Its loading dialog is closed with the screen.
    @Override
    public void onDestroyView() {
        dialogProgess.dismiss();
        if (callProduct != null) callProduct.cancel();
        super.onDestroyView();
    }

    /**
     * Keeps the filter's picks and reloads the list from page 1 with them.
     */
    void setFilter(Map<String, String> filter) {
        this.filter = filter;
        resetPageNUmber();
        products.clear();
        productAdapter.removeAll();
        productAdapter.notifyDataSetChanged();
        getProductFromServer();
    }

    private void displayProducts(ArrayList<ProductCategoriesModel> products) {
        productAdapter.addAll(products);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Full-screen loading dialog with a transparent background. It is dismissed in
     * getProductHomeByID when a response arrives.
     */
    private void showDialogProgress(){
        dialogProgess.setContentView(R.layout.loading_logging);
        ProgressBar progressBar = dialogProgess.findViewById(R.id.logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogProgess.show();
        dialogProgess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Fetches the full product by id and opens ProductDetails with it as the "Item" extra, with
     * "from" set to "default".
     */
    private void getProductHomeByID(String ProductID) {
        callProduct = apiEndpoints.getHomeProductByID(CONTENT_TYPE, AUTH+USER_TOKEN, ProductID);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                dialogProgess.dismiss();
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    dialogProgess.dismiss();
                    // ProductDetails.item is replaced only when it already holds a value.
                    if (ProductDetails.item != null) {
                        ProductDetails.item = response.body();
                    }

                    //clear colors of the previous product
                    // only in case we have colors already selected or saved
                    if (ProductDetails.productDetailAdapterColors != null ){
                        ProductDetails.productDetailAdapterColors.clearAllColors();

                    }

                    //Send the data to the product details class
                    Intent intent = new Intent(FacebookSdk.getApplicationContext(), ProductDetails.class);
                    intent.putExtra("from", "default");
                    intent.putExtra("Item", response.body());
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                dialogProgess.dismiss();
            }
        });
    }


    /**
     * The loading dialog is shown before the request and stays up until the response comes back.
     */
    @Override
    public void OnClick(ProductCategoriesModel item) {
        showDialogProgress();
        getProductHomeByID(item.getProductID()+"");
    }


    /******* Reset page Number ******/
    private void resetPageNUmber(){
        pageNumber = 1;
    }

    /********** Get Page Numbers *******/
    private int getPageNumber(){
        return pageNumber;
    }

    /******** Update Page Number **********/
    private void updatePageNumber(){
        pageNumber++;
    }
}

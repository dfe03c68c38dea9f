/*
 * Full-screen screen that pages through new-product data from the server into a vertical list.
 * onCreate hands the shared newProducts_supplierWithImages list to NewProductsAdapterBIG and then
 * requests page 1. A scroll listener asks for the next page when the last row comes into view
 * while the user drags downward. Each accepted response appends one NewProducts_SupplierWithImage
 * row and advances pageNumber. The haveProduct flag decides whether scrolling may start another
 * request, and an empty first page shows the empty view.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Navigation.OffersCoverModel;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProductActivity extends AppCompatActivity {

    private RecyclerView recyclerview_big;
    private NewProductsAdapterBIG newProductsAdapterBIG;
    private Call<List<OffersCoverModel>> getCoverCall;
    private SharedPrefs prefs;
    private LinearLayoutManager linearLayoutManager;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private ApiEndpoints apiEndpoints;
    /**
     * Rebuilt for every page request; only a clone of it is enqueued, so this stored call is never
     * executed itself.
     */
    private Call<NewProducts_SupplierWithImage> getNewProductsCall;
    /**
     * 1-based page number sent with each request; it moves up by one only after a response that
     * carries data.
     */
    private int pageNumber = 1;
    /**
     * True when scrolling may request another page. It is cleared just before a scroll-triggered
     * load and after an empty response, and set again after a response with data or after a
     * failure.
     */
    private boolean haveProduct = true;
    /**
     * Set once the user first drags the list; nothing here clears it, so later scroll events still
     * count as scrolling.
     */
    private boolean isScrolling = false;

    /**
     * The same list object is held by the adapter, so appending here and calling
     * notifyDataSetChanged is how rows reach the screen.
     */
    List<NewProducts_SupplierWithImage> newProducts_supplierWithImages =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);
        // Hides the status bar so the list uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Gives access to the stored user token that getNewProducts puts in the authorization
        // header.
        prefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        recyclerview_big = findViewById(R.id.recyclerview_big);
        emptyView = findViewById(R.id.empty_view);
        emptyText = findViewById(R.id.text_empty);
        emptyImage = findViewById(R.id.image_empty);

        // Fills in the empty view's text and image before any response, so it is ready to show if
        // page 1 comes back empty.
        setEmptyContent();
        linearLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        newProductsAdapterBIG = new NewProductsAdapterBIG(this,newProducts_supplierWithImages);

        // If attaching the layout manager or adapter throws, the message is shown as a toast and
        // onCreate goes on to add the listener and load page 1.
        try {
            recyclerview_big.setLayoutManager(linearLayoutManager);
            recyclerview_big.setAdapter(newProductsAdapterBIG);
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        recyclerview_big.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Compares against the ListView constant, whose value 1 is the same as
                // RecyclerView's dragging state.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the last item becomes visible while scrolling down
                if(isScrolling && dy > 0){
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // Example: with 5 rows on screen, the first visible at position 15 and 20 rows
                    // in total, 5 + 15 == 20, so the last row is visible and a load can start.
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // haveProduct is cleared before the request, so later scroll events cannot
                    // start a second request for the same page. The response handler sets it again
                    // on success or failure.
                    if (haveProduct && (visibleItemCount + pastVisibleItems == totalItemCount)) {
                        // findFirstVisibleItemPosition returns -1 when no row is visible, and that
                        // case starts no request.
                        if (pastVisibleItems >= 0) {
                            haveProduct = false;
                            getNewProducts();
                        }

                    }
                }
            }
        });
        // First page load; it runs without clearing haveProduct.
        getNewProducts();


    }

    /**
     * Builds sample data: one product added four times to one supplier, that supplier added twice
     * to one row, and that row added twice. It appends into the shared list and returns the same
     * list, so the adapter would show these rows too.
     */
    private List<NewProducts_SupplierWithImage> init(){
            List<ProductHome.ProductHomeBasics> productHomeBasics=new ArrayList<>();
            ProductHome.ProductHomeBasics productHomeBasic=new ProductHome.ProductHomeBasics(5795,
                    "Product",3.5,5.0,3.0,"https://www.wearepromotionalproducts.co.uk/wp-content/uploads/2014/08/Printed-Embroidered-Russell-Authentic-Hooded-Sweatshirt-Oxford-Grey.jpg");
            productHomeBasics.add(productHomeBasic);
            productHomeBasics.add(productHomeBasic);
            productHomeBasics.add(productHomeBasic);
            productHomeBasics.add(productHomeBasic);
            List<NewProducts_SupplierWithProducts> newProducts_supplierWithProductsList=new ArrayList<>();
            NewProducts_SupplierWithProducts newProducts_supplierWithProducts=new NewProducts_SupplierWithProducts(8350,
                    "Admin","http://pngimg.com/uploads/kfc/kfc_PNG1.png",productHomeBasics);
            newProducts_supplierWithProductsList.add(newProducts_supplierWithProducts);
            newProducts_supplierWithProductsList.add(newProducts_supplierWithProducts);

            NewProducts_SupplierWithImage newProducts_supplierWithImage=new NewProducts_SupplierWithImage();
            newProducts_supplierWithImage.setSuppliers(newProducts_supplierWithProductsList);
            newProducts_supplierWithImage.setImage("https://cdn5.f-cdn.com/contestentries/1147295/22897336/59d3a60691e85_thumb900.jpg");

            newProducts_supplierWithImages.add(newProducts_supplierWithImage);
            newProducts_supplierWithImages.add(newProducts_supplierWithImage);

        return newProducts_supplierWithImages;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Without network this returns at once with no request, so a haveProduct value cleared by the
     * scroll listener is not set back. The request sends a JSON content type, a bearer token, the
     * constant 2 and the current page number.
     */
    private void getNewProducts(){
        if(CheckNetwork.isInternetAvailable(getApplicationContext())){
            getNewProductsCall=apiEndpoints.getNewProducts("application/json",
                    "bearer "+prefs.getUserToken(),2,getPageNumber());
            getNewProductsCall.clone().enqueue(new Callback<NewProducts_SupplierWithImage>() {
                @Override
                public void onResponse(Call<NewProducts_SupplierWithImage> call, Response<NewProducts_SupplierWithImage> response) {
                    // && binds tighter than ||, so a body counts as data when its image is
                    // non-null, or when its supplier list is non-null and has at least one entry.
                    if(response.isSuccessful() && response.body()!=null
                            && (response.body().getImage()!=null ||
                            response.body().getSuppliers()!=null && response.body().getSuppliers().size()>0)){
                        emptyView.setVisibility(View.GONE);
                        // One response adds exactly one row, whatever number of suppliers it
                        // carries.
                        newProducts_supplierWithImages.add(response.body());
                        newProductsAdapterBIG.notifyDataSetChanged();

                        haveProduct = true;
                        // The page advances only here, so an empty or failed page is requested
                        // again with the same number.
                        updatePageNumber();
                    }
                    else{
                        // Only page 1 shows the empty view. On later pages the rows already loaded
                        // stay visible and the empty view is hidden.
                        if (getPageNumber() == 1){
                            emptyView.setVisibility(View.VISIBLE);

                        }
                        else{
                            emptyView.setVisibility(View.GONE);
                        }

                        // An empty answer stops scroll-triggered loading, because the listener
                        // needs haveProduct to be true.
                        haveProduct = false;
                    }
                }

                @Override
                public void onFailure(Call<NewProducts_SupplierWithImage> call, Throwable t) {
                    Log.i("NEW_PRODUCTS_FAILURE","OnFailure");
                    // A failed request lets the next scroll ask for the same page again.
                    haveProduct = true;
                }
            });
        }
    }

    private void setEmptyContent(){
        emptyText.setText(getString(R.string.no_product_find));
        emptyImage.setImageResource(R.drawable.ic_empty_category);
    }

    /**
     * Sets paging back to the first page.
     */
    private void resetPageNUmber(){
        pageNumber = 1;
    }

    private int getPageNumber(){
        return pageNumber;
    }

    private void updatePageNumber(){
        pageNumber++;
    }
}

/*
 * Shows a supplier's products in a two-column grid and loads more pages as the user scrolls to the
 * bottom. Depending on its arguments it fetches either all of the supplier's products through the
 * business-profile call, or the products of one subcategory. Both calls are paged by pageNumber,
 * and each successful page is appended to the list behind HomeRVProductAdapter. The isLoad flag
 * stops the scroll listener from starting a second request while one is running, and pageNumber
 * advances only after a successful response. Tapping a product fetches its full record by ID and
 * opens ProductDetails with it.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeRVProductAdapter;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusnissProductsFragment extends Fragment implements HomeRVProductAdapter.HomeRVAdapterOnClickLister {

    private TextView emptyText;
    private ImageView emptyImage;
    private View emptyView;
    private String bearerToken;
    /**
     * This 1-based page number is sent with each list request; only a response for page 1 can show
     * the empty view.
     */
    private int pageNumber = 1;
    private boolean isScrolling = false;
    private ProgressBar progressbar;

    private boolean haveProduct = true;
    /**
     * True while a scroll-triggered page request is in flight; it is set before the call and
     * cleared in every callback, on success or failure.
     */
    private boolean isLoad = false;
    /**
     * Chooses the endpoint in getItems: true loads through the business-profile call, false
     * through the subcategory call.
     */
    private boolean isAllProducts = false;


    private String authorization = "Bearer ";
    private SharedPrefs sharedPrefs;
    private String token;

    private RecyclerView businessProductsRV;
    private HomeRVProductAdapter businessProductsAdapter;
    private ArrayList<ProductHome.ProductHomeBasics> businessProductModelArrayList;

    private GridLayoutManager layoutManager;

    private static final String supplierID_INTENT = "supplierID_INTENT";
    private static final String isAllProducts_INTENT = "isAllProducts_INTENT";
    private static final String subCategoryID_INTENT = "subCategoryID_INTENT";

    private ApiEndpoints apiEndpoints;
    private Dialog scheduleDialog;

    private Call<List<ProductHome.ProductHomeBasics>> call;
    private Call<BusinessProfileModel> callALL;
    private Call<ProductHome> callProduct;

    private int supplierID, subCategoryID;

    /**
     * Builds the arguments for a subcategory page; isAllProducts is not put, so onViewCreated
     * reads it back as false.
     */
    public static BusnissProductsFragment newInstance(int supplierID, int subCategoryID) {
        Bundle args = new Bundle();
        args.putInt(supplierID_INTENT, supplierID);
        args.putInt(subCategoryID_INTENT, subCategoryID);

        BusnissProductsFragment fragment = new BusnissProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the arguments for the all-products page; subCategoryID is not put, so it reads back
     * as 0.
     */
    public static BusnissProductsFragment newInstance(int supplierID, boolean isAllProducts) {
        Bundle args = new Bundle();
        args.putBoolean(isAllProducts_INTENT, isAllProducts);
        args.putInt(supplierID_INTENT, supplierID);

        BusnissProductsFragment fragment = new BusnissProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BusnissProductsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_busniss_products, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sharedPrefs = SharedPrefs.getSharedPrefs(getContext());
        token = sharedPrefs.getUserToken();
        // The header is built once here and reused for every list request made by this view.
        bearerToken = authorization + token;


        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        businessProductsRV = view.findViewById(R.id.business_products_RV);
        progressbar = view.findViewById(R.id.progressbar);

        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.text_empty);
        emptyImage = view.findViewById(R.id.image_empty);
        setEmptyContent();

        // The adapter is given this same list, so pages added through addAll land in the data the
        // grid shows.
        businessProductModelArrayList = new ArrayList<>();
        businessProductsAdapter = new HomeRVProductAdapter(getContext(), businessProductModelArrayList, this);

        layoutManager = new GridLayoutManager(getContext(), 2);

        businessProductsRV.setLayoutManager(layoutManager);
        businessProductsRV.setAdapter(businessProductsAdapter);

        // The arguments must be read before getItems below, because they pick the endpoint and
        // supply the IDs.
        if (getArguments() != null) {
            isAllProducts = getArguments().getBoolean(isAllProducts_INTENT, false);
            supplierID = getArguments().getInt(supplierID_INTENT);
            subCategoryID = getArguments().getInt(subCategoryID_INTENT);
        }

        // The first page is requested directly here; every later page comes from the scroll
        // listener.
        getItems();


        businessProductsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isScrolling is set on the first user drag and is never cleared. After that,
                // every downward scroll is checked, while scrolls made only in code before any
                // drag are ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isScrolling && dy > 0) {
                    // getChildCount counts the item views that are laid out, including partly
                    // visible ones. Example: with 20 items loaded, first visible position 14 and 6
                    // children, 14 + 6 = 20, so a request starts unless isLoad is already true.
                    int countVisibleCount = layoutManager.getChildCount();
                    int totalItemsCount = layoutManager.getItemCount();
                    int firstVisibleItemPos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // load the next page once the last item becomes visible
                    if ((countVisibleCount + firstVisibleItemPos == totalItemsCount)) {
                        if (!isLoad) {
                            haveProduct = false;
                            // Set before the call so further scroll events while it runs don't
                            // queue a second request for the same page.
                            isLoad = true;
                            getItems();
                        }
                    }
                }
            }
        });
    }


    private void setEmptyContent() {
        emptyText.setText(getString(R.string.no_product_in_category));
        emptyImage.setImageResource(R.drawable.ic_empty_category);

    }

    private void getItems() {
        if (isAllProducts) {
            getAllItems();
        } else {
            getSupplierProductsAndSchedule();
        }
    }

    //get Products
    private void getSupplierProductsAndSchedule() {
        call = apiEndpoints.getProductBySupplierCategories("application/json", bearerToken, supplierID, subCategoryID, "", getPageNumber());
        call.enqueue(new Callback<List<ProductHome.ProductHomeBasics>>() {
            @Override
            public void onResponse(Call<List<ProductHome.ProductHomeBasics>> call, Response<List<ProductHome.ProductHomeBasics>> response) {
                isLoad = false;
                if (response.isSuccessful()) {

                    // Only an empty first page means there are no products to show; an empty later
                    // page just hides the empty view and leaves the grid as it is.
                    if (getPageNumber() == 1 && response.body().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    businessProductsAdapter.addAll(response.body());
                    businessProductsAdapter.notifyDataSetChanged();
                    // The page number advances even when the body was empty, so the next scroll
                    // asks for the following page.
                    updatePageNumber();

                    haveProduct = true;
                } else {
                    // An unsuccessful HTTP status shows the empty view only on page 1 and leaves
                    // pageNumber unchanged, so the same page is requested again.
                    if (getPageNumber() == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    haveProduct = false;
                }
            }


            @Override
            public void onFailure(Call<List<ProductHome.ProductHomeBasics>> call, Throwable t) {
                // A network failure leaves pageNumber and the empty view as they were; clearing
                // isLoad lets the next scroll retry the same page.
                haveProduct = false;
                isLoad = false;
            }
        });
    }

    private void getAllItems() {
        // Uses the same paging as the subcategory call, but the products arrive inside a
        // BusinessProfileModel whose other fields are not used here.
        callALL = apiEndpoints.getBusinessAndProducts("application/json", bearerToken, supplierID, getPageNumber());
        callALL.enqueue(new Callback<BusinessProfileModel>() {
            @Override
            public void onResponse(Call<BusinessProfileModel> call, Response<BusinessProfileModel> response) {
                isLoad = false;
                if (response.isSuccessful()) {

                    // A null product list is handled like an empty page; in both cases pageNumber
                    // advances below.
                    if (response.body().getProducts() != null) {

                        if (getPageNumber() == 1 && response.body().getProducts().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        businessProductsAdapter.addAll(response.body().getProducts());
                        businessProductsAdapter.notifyDataSetChanged();
                    } else {
                        if (getPageNumber() == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    updatePageNumber();

                } else {
                    if (getPageNumber() == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    haveProduct = true;
                }
            }


            @Override
            public void onFailure(Call<BusinessProfileModel> call, Throwable t) {
                haveProduct = false;
                isLoad = false;
            }
        });
    }

    /**
     * Fetches the full product by its ID and opens its detail screen. The progress bar is hidden
     * once the request completes.
     */
    private void getProductHomeByID(String productID) {
        // The spinner is hidden again in both callbacks, including when the status is an error.
        progressbar.setVisibility(View.VISIBLE);
        SharedPrefs sharedPrefs = SharedPrefs.getSharedPrefs(getContext());
        // The header is rebuilt from the token in SharedPrefs at call time rather than reusing
        // bearerToken.
        callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + sharedPrefs.getUserToken(), productID);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                progressbar.setVisibility(View.GONE);
                // An error status or an empty body opens nothing and shows no message; only an
                // exception while starting the activity is reported, as a long toast.
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        try {

                            Intent intent = new Intent(getActivity(), ProductDetails.class);
                            intent.putExtra("from", "default");
                            // The whole ProductHome goes in as an extra, so it has to be a type
                            // putExtra accepts, such as Serializable or Parcelable.
                            intent.putExtra("Item", response.body());
                            progressbar.setVisibility(View.GONE);
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        } catch (Exception e) {
                            Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
            }
        });

    }

    // A product tapped just before the screen goes is not opened: the fragment can't start it then.
    @Override
    public void onDestroyView() {
        // Cancelling makes Retrofit deliver onFailure instead of onResponse, and onFailure only
        // hides the spinner.
        if (callProduct != null) callProduct.cancel();
        super.onDestroyView();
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
    public void OnClick(ProductHome.ProductHomeBasics item) {
        // The numeric product ID is turned into a string by concatenation, because the detail
        // request takes the ID as a String.
        getProductHomeByID(item.getProductID() + "");
    }
}

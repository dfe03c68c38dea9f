/*
 * Shows one supplier's profile. It reads SupplierID from the launching Intent, then fetches the
 * supplier and its sub-categories using the stored user token. The result fills the header, the
 * follow button, the promotional code, and a tab strip whose pages list products per sub-category.
 * The response replaces businessProfileModel, which the copy-code, schedule, map and follow
 * handlers read later; before it arrives, they see an empty placeholder model. OnClick, the
 * HomeRVProductAdapter callback, fetches a full product by ID and opens ProductDetails with it.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.SecondCategoryModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeRVProductAdapter;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessProfile extends AppCompatActivity implements HomeRVProductAdapter.HomeRVAdapterOnClickLister {

    /**
     * Flipped on each tap of the follow button. The on-screen state is decided from the label
     * text, not from this flag.
     */
    private boolean liked = true;
    private ImageView businesslogo;
    private ProgressBar progressbar;
    private Button addorremovebusiness;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private TextView businessName, totalcount, txt_shtobiznesin,productCount , promotional_code_txt;
    private ApiEndpoints apiEndpoints;
    private ViewPagerFragmentAdapter adapter;
    /**
     * The page number requested next. It starts at 1 and goes up by one after each successful
     * supplier fetch; the header is only filled while it is 1.
     */
    private int pageNumber = 1;
    private boolean isScrolling = false;
    private boolean haveProduct = false;
    private BusinessProfileModel businessProfileModel;
    private int supplierID;
    private Dialog scheduleDialog;
    private Call<BusinessProfileModel> call;
    private Call<Void> likeBusiness;
    private SharedPrefs sharedPrefs;
    private String token;
    /**
     * Joined with the stored token in onCreate to build bearerToken; a stored token T becomes
     * "Bearer T".
     */
    private String authorization = "Bearer ";
    private LinearLayout promotional_code_layout;
    /**
     * Built once in onCreate, so the supplier fetch keeps using the token read at creation.
     * likeBusinessServer instead reads the token again on every call.
     */
    private String bearerToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_business_profile_v2);

        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        token = sharedPrefs.getUserToken();
        bearerToken = authorization + token;
        // A placeholder that gives the handlers an object to call before the supplier response
        // replaces it.
        businessProfileModel = new BusinessProfileModel();
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        scheduleDialog = new Dialog(this);
        progressbar = findViewById(R.id.progressbar);
        totalcount = findViewById(R.id.total_product_count);
        productCount = findViewById(R.id.total_product_count);
        businessName = findViewById(R.id.company_name);
        addorremovebusiness = findViewById(R.id.add_or_remove_business);
        txt_shtobiznesin = (TextView) findViewById(R.id.txt_shtobiznesin);
        businesslogo = findViewById(R.id.businesslogo);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);

        promotional_code_txt = findViewById(R.id.promotional_code_txt);
        promotional_code_layout= findViewById(R.id.promotional_code_layout);

        // The flag flips before the request, whatever the outcome; the visible label only changes
        // once the server answers 200.
        addorremovebusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liked = !liked;
                likeBusinessServer();
            }
        });

        // Copies whatever promotional code the current model holds to the clipboard as plain text,
        // then confirms with a toast. The layout only becomes visible once a response reports that
        // a code exists.
        promotional_code_layout.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Kodi Pormocional", businessProfileModel.getPromotionalCode());
            clipboard.setPrimaryClip(clip);
            ToastUtils.makeToast(BusinessProfile.this, "Kodi Pormocional është kopjuar");
        });

        // Defaults to 0 when the launching Intent carries no SupplierID extra, and that 0 is sent
        // to the server as is.
        supplierID = getIntent().getIntExtra("SupplierID", 0);

        // The first call runs with pageNumber 1, so it fills the header and builds the tabs.
        getSupplierProductsAndSchedule();

        findViewById(R.id.oraret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the schedule from whichever model is current at tap time, and creates a
                // new dialog fragment on each tap.
                new BusinessScheduleDialog(businessProfileModel.getSchedule())
                        .show(getSupportFragmentManager(), "tag");
            }
        });
    }

    @Override
    public void onBackPressed() {

        // With a "from" extra, back always finishes this screen; for "notification" it also starts
        // HomeActivity afterwards. Without the extra, the default back handling runs.
        if (this.getIntent().getStringExtra("from") != null) {

            String notif = this.getIntent().getStringExtra("from");

            // A switch on a null String would throw, and the enclosing check rules that case out.
            switch (notif) {
                case "notification":
                    finish();
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls likeSupplier for the current model's SupplierID, with a header built from the token
     * read fresh on this call. On a 200 response, the label switches to the other of the two
     * string resources, together with the button sign and a toast. Any other code, or a network
     * failure, leaves the screen unchanged.
     */
    private void likeBusinessServer() {

        String serverToken = "Bearer " + sharedPrefs.getUserToken();
        likeBusiness = apiEndpoints.likeSupplier("application/json", serverToken, businessProfileModel.getSupplierID());
        likeBusiness.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    // The current label decides the new state: largo_biznesin becomes
                    // shto_biznesin and the reverse. A label that matches neither resource is left
                    // as it is.
                    if (txt_shtobiznesin.getText().equals(getResources().getString(R.string.largo_biznesin))) {
                        txt_shtobiznesin.setText(R.string.shto_biznesin);
                        addorremovebusiness.setText("+");
                        Toast.makeText(BusinessProfile.this, getString(R.string.biznesi_u_largua), Toast.LENGTH_SHORT).show();
                    } else if (txt_shtobiznesin.getText().equals(getResources().getString(R.string.shto_biznesin))) {

                        Toast.makeText(BusinessProfile.this, getString(R.string.biznesi_u_shtua), Toast.LENGTH_SHORT).show();
                        txt_shtobiznesin.setText(R.string.largo_biznesin);
                        addorremovebusiness.setText("-");
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches one page of supplier data for supplierID and pageNumber. On success, the body
     * replaces businessProfileModel; page 1 also fills the count, name, follow state, logo and
     * promotional code. Sub-categories, when present, build the tabs, and then the page number is
     * increased. On failure, a toast shows the throwable's message.
     */
    private void getSupplierProductsAndSchedule() {
        call = apiEndpoints.getBusinessAndProducts("application/json",bearerToken,supplierID,getPageNumber());
        call.enqueue(new Callback<BusinessProfileModel>() {
            @Override
            public void onResponse(Call<BusinessProfileModel> call, Response<BusinessProfileModel> response) {
                if (response.isSuccessful()) {
                    businessProfileModel = response.body();
                    // Checked before updatePageNumber runs below, so the header is filled only by
                    // the first successful fetch.
                    if (getPageNumber() == 1) {

                        // Shows the number followed by a space and the produkte string; 12
                        // products gives "12 " plus that string.
                        totalcount.setText( businessProfileModel.getNumberOfProducts() + " " +
                                getString(R.string.produkte));
                        businessName.setText(businessProfileModel.getCompanyName());

                        likebusiness(businessProfileModel.getLIKE());

                        // Disk and memory caching are both turned off, so the logo is downloaded
                        // again on every load. circleCrop draws it as a circle.
                        Glide.with(getApplicationContext()).load(businessProfileModel.getLogo())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true).circleCrop())
                                .into(businesslogo);

                        if (businessProfileModel.isHasPromotionalCode()) {
                            promotional_code_layout.setVisibility(View.VISIBLE);
                            promotional_code_txt.setText(businessProfileModel.getPromotionalCode());
                        }
                    }
                    if (businessProfileModel != null) {
                        if (businessProfileModel.getSubCategories() != null) {
                            initViewPager(businessProfileModel.getSubCategories());
                        }
                    }
                    // Runs after every successful response, including one without sub-categories.
                    updatePageNumber();
                }
            }

            @Override
            public void onFailure(Call<BusinessProfileModel> call, Throwable t) {
                Toast.makeText(BusinessProfile.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds parallel tab and ID lists. Position 0 is the "all" tab with ID -1, followed by one
     * entry per sub-category in response order, so tab position p matches subCategoryIDs.get(p) in
     * the pager adapter. For example, sub-categories A with ID 7 and B with ID 9 give tabs [all,
     * A, B] and IDs [-1, 7, 9].
     */
    private void initViewPager(List<SecondCategoryModel> response) {

        List<String> listNames = new ArrayList<>();
        ArrayList<Integer> subCategoryIDs = new ArrayList<>();

        listNames.add(getString(R.string.all));

        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.all)));

        subCategoryIDs.add(-1);

        for (SecondCategoryModel i: response) {
            // Removes CR and LF characters and trims the ends so each name fits on a single tab
            // label; "Pizza\r\n" becomes "Pizza".
            String sanitizedText =  i.getName().replaceAll("[\r\n]", "").trim();
            listNames.add(sanitizedText);
            tab_layout.addTab(tab_layout.newTab().setText(sanitizedText));
            subCategoryIDs.add(i.getSubCategoryID());
        }

        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),subCategoryIDs, supplierID);
        view_pager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        view_pager.setOffscreenPageLimit(4);


        // Tabs drive the pager with a smooth scroll, and the page-change listener below sends the
        // scroll position back to the tab strip.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    view_pager.setCurrentItem(tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Moves the tab indicator in step with a swipe. Passing true also updates which
                // tab label is shown as selected.
                tab_layout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Maps the server's like value to the button state. 0 shows the add state, and 1 or more shows
     * the remove state; a negative value changes neither view.
     */
    public void likebusiness(int like) {
        if (like == 0) {
            txt_shtobiznesin.setText(R.string.shto_biznesin);
            addorremovebusiness.setText("+");
        } else if (like >= 1) {
            txt_shtobiznesin.setText(R.string.largo_biznesin);
            addorremovebusiness.setText("-");
        }
    }

    public void locationBusiness(View view) {
        Double ltd = businessProfileModel.getLatitude();
        Double lng = businessProfileModel.getLongitude();
        String name = businessProfileModel.getCompanyName();
        // The company name goes in parentheses as the map label, e.g.
        // "geo:1.5,2.5?q=1.5,2.5(Name)". Before the response, the values come from the
        // placeholder model.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:"+ltd+","+lng+"?q="+ltd+","+lng+"("+name+")")
        ));
    }


    /**
     * Shows the progress bar and fetches the full product by its ID string. On a 200 response with
     * a body, it opens ProductDetails with the product as the "Item" extra and "from" set to
     * "default". Both the response and failure paths hide the bar.
     */
    private void getProductHomeByID(String pid) {
        // The progress bar is hidden once the request completes.
        progressbar.setVisibility(View.VISIBLE);

        SharedPrefs prefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        apiEndpoints.getHomeProductByID("application/json", "bearer " + prefs.getUserToken(), pid)
                .enqueue(new Callback<ProductHome>() {
                    @Override
                    public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                        progressbar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (response.code() == 200) {
                                if (response.body() != null) {
                                    Intent vm = new Intent(getApplicationContext(), ProductDetails.class);
                                    vm.putExtra("from", "default");
                                    // The ProductHome body goes into the Intent as an extra, so it
                                    // must be Parcelable or Serializable for this overload to
                                    // compile.
                                    vm.putExtra("Item", response.body());
                                    progressbar.setVisibility(View.GONE);
                                    startActivity(vm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductHome> call, Throwable t) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(BusinessProfile.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void resetPageNUmber() {
        this.pageNumber = 1;
    }
    private int getPageNumber() {
        return this.pageNumber;
    }
    private void updatePageNumber() {
        pageNumber = pageNumber + 1;
    }

    /**
     * Called from HomeRVProductAdapter. Concatenating with "" turns the product ID into a string,
     * so an ID of 42 becomes "42" for the by-ID request.
     */
    @Override
    public void OnClick(ProductHome.ProductHomeBasics productHome) {
        getProductHomeByID(productHome.getProductID() + "");
    }

}

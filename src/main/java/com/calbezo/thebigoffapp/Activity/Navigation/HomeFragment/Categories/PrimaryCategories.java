/*
 * Shows primary categories in a ListView and the secondary categories of the chosen one in a
 * three-column grid, then opens ThirdCategoryActivity for a tapped secondary category. onCreate
 * reads the user token, builds the Retrofit endpoints and requests the primary categories, but
 * only when the network check passes. Every request sends the form content type and an
 * authorization value made of "bearer " plus the token. A successful primary response fills the
 * list and simulates a tap on the first row, which requests that category's secondary categories.
 * Their response replaces the grid's adapter and updates the count text; grid taps come back
 * through OnClick.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Preferences.GridSpacingItemDecoration;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.DisplayUtils;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrimaryCategories extends AppCompatActivity implements SecondCategoryRVAdapter.SecondCategoryRVOnCLickListener {
    private ApiEndpoints apiEndpoints;
    private Call<ArrayList<PrimaryCategoryModel>> preferenceCall;
    /**
     * A cancelled Retrofit call ends in onFailure, not onResponse, so only the newest request can
     * replace the grid's adapter.
     */
    private Call<ArrayList<SecondCategoryModel>> secondCategoryCall;
    private SecondCategoryRVAdapter secondCategoryRVAdapter;
    private ListView primaryCategoriesListView;
    private PrimaryCategoryListViewAdapter adapter;
    private RecyclerView secondCategoriesRV;
    private ProgressBar loading;
    private final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Ends in a space so that, for a token "abc", the header value becomes "bearer abc".
     */
    private final String AUTH = "bearer ";
    private TextView nr_kategori;
    private SharedPrefs sharedPrefs;
    /**
     * Read once in onCreate and reused for every request this activity makes.
     */
    private String USER_TOKEN;
    private TextView kategori;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_categories);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        USER_TOKEN = sharedPrefs.getUserToken();
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        nr_kategori = findViewById(R.id.nr_kategori);
        kategori = findViewById(R.id.kategori);
        primaryCategoriesListView = findViewById(R.id.preferences);
        secondCategoriesRV = findViewById(R.id.secondary_categories);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        secondCategoriesRV.setLayoutManager(layoutManager);
        // The column count passed here is kept equal to the GridLayoutManager's span of 3.
        secondCategoriesRV.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(1, this), true));
        secondCategoriesRV.setItemAnimator(new DefaultItemAnimator());

        loading = findViewById(R.id.progress_bar);
        RadioGroup radioGroup = new RadioGroup(this);
        RadioButton[] radioButtons = new RadioButton[5];
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i] = new RadioButton(this);
            radioButtons[i].setText(Integer.toString(i) + " gh");
            radioButtons[i].setId(i + 100);

            radioGroup.addView(radioButtons[i]);
        }
        // Without a connection no request is made and the list stays empty.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            callPrimaryCategories();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void callPrimaryCategories() {
        preferenceCall = apiEndpoints.getPrimaryCategories(CONTENT_TYPE, AUTH+USER_TOKEN);
        preferenceCall.enqueue(new Callback<ArrayList<PrimaryCategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PrimaryCategoryModel>> call, Response<ArrayList<PrimaryCategoryModel>> response) {

                // Only a 200 with a body counts as success; any other code or a null body shows
                // the error toast and hides the progress bar.
                if (response.code() == 200 && response.body() != null) {
                    loading.setVisibility(View.GONE);
                    showPrimaryCategories(response.body());

                    if (!response.body().isEmpty()) {
                    // Preselect the first primary category and load its subcategories
                    primaryCategoriesListView.setItemChecked(0 ,true);
                    primaryCategoriesListView.setSelection(0);
                    // Must run after showPrimaryCategories has set the click listener, since this
                    // click is what loads the first subcategories. It only runs when the response
                    // holds at least one category.
                    primaryCategoriesListView.performItemClick(primaryCategoriesListView.getChildAt(0), 0,adapter.getItemId(0));
                    primaryCategoriesListView.requestFocus();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Ka ndodhur nje gabim!Provoni përsëri!", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PrimaryCategoryModel>> call, Throwable t) {
                // A transport failure is only logged and hides the progress bar, with no toast;
                // String.valueOf turns a null message into "null".
                Log.i("onFailure", String.valueOf(t.getMessage()));
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * mServerResponse is final so the listener can read it; the list index from the ListView maps
     * straight to it, so row n shows and loads mServerResponse.get(n).
     */
    private void showPrimaryCategories(final ArrayList<PrimaryCategoryModel> mServerResponse) {
        adapter = new PrimaryCategoryListViewAdapter(getApplicationContext(), mServerResponse);
        primaryCategoriesListView.setAdapter(adapter);

        primaryCategoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Offline, a tap does nothing, so the title and grid keep showing the previous
                // category.
                if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
                    // The ID is a String and must parse as an integer; otherwise Integer.valueOf
                    // throws NumberFormatException inside the click handler.
                    getSecondCategories(Integer.valueOf(mServerResponse.get(position).getCategoryPrimaryID()));
                    kategori.setText(mServerResponse.get(position).getName());
                }
            }
        });
    }

    private void getSecondCategories(Integer categoryPrimaryID) {
        // Each click starts a new request and cancels the previous one; the field keeps only the latest one.
        if (secondCategoryCall != null) {
            secondCategoryCall.cancel();
        }
        secondCategoryCall = apiEndpoints.getSecondCategories(CONTENT_TYPE, AUTH+USER_TOKEN, categoryPrimaryID);
        secondCategoryCall.enqueue(new Callback<ArrayList<SecondCategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SecondCategoryModel>> call, Response<ArrayList<SecondCategoryModel>> response) {
                if (response.code() == 200 && response.body() != null) {
                    displaySecondCategories(response.body());
                    // The count is the size of the returned list, so seven subcategories show "7";
                    // appending "" turns the int into text, because setText(int) would treat it as
                    // a string resource ID.
                    nr_kategori.setText(response.body().size() + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Ka ndodhur nje gabim!Provoni përsëri!", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SecondCategoryModel>> call, Throwable t) {
                // Also reached when a newer click cancels this call; it is only logged, so the
                // grid keeps what it showed.
                Log.i("ON_FAILURE", String.valueOf(t.getMessage()));
            }
        });
    }

    private void displaySecondCategories(ArrayList<SecondCategoryModel> categories) {
        // A new adapter is built for each response rather than refilling the old one, and this
        // activity is passed in so grid taps reach OnClick.
        secondCategoryRVAdapter = new SecondCategoryRVAdapter(categories, getApplicationContext(), this);
        secondCategoriesRV.setAdapter(secondCategoryRVAdapter);
    }

    @Override
    public void OnClick(SecondCategoryModel secondCategoryModels) {

        if (CheckNetwork.isInternetAvailable(getApplicationContext())){
            Intent intent = new Intent(getApplicationContext(), ThirdCategoryActivity.class);
            // Integer.valueOf makes this an Integer object, so Java's overload resolution picks
            // putExtra(String, Serializable) before the int overload.
            intent.putExtra("SECOND_CATEGORY_ID", Integer.valueOf(secondCategoryModels.getCategorySenondaryID()));
            startActivity(intent);
        }

    }
}

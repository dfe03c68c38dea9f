/*
 * Screen where a logged-in user turns points into coupons. Without a stored login only the login
 * panel shows. After login, afterLogin builds the list, showCoupons fetches the balance and
 * offers, and the continue button sends the adapter's selection through selectCoupons. The static
 * Coupon_points counter is shared with CouponCreateAdapter, which spends and refunds it as rows
 * change, and each successful load resets it to the server balance. The "From" extra decides what
 * happens after a successful generation: close the screen, reload the list, or only show a
 * message.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Coupons;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponsActivity extends AppCompatActivity implements CouponCreateAdapter.CuponsRVOnClickListener {
    private RecyclerView cuponsRV;
    private Button btn_vazhdo;
    private SearchView searchView;
    private CouponCreateAdapter couponsRVAdapter;
    private SharedPrefs sharedPrefs;
    private LinearLayoutManager mLayoutManager;
    /**
     * The same list object the adapter holds, so the adapter's edits land here too.
     */
    private List<CouponModel> couponModels = new ArrayList<>();
    private ApiEndpoints apiEndpoints;
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Origin passed in the "From" extra; it stays null when the extra is absent.
     */
    private String from;
    private Call<Coupons> couponsCall;
    private TextView points;
    // Remaining points while selecting, and the user's total points
    public static int Coupon_points, Coupon_points_all;
    private Call<Void> selectCouponsCall;
    private View loginView;
    private TextView loginText;
    private Button buttonLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cupons);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(this);
        cuponsRV = findViewById(R.id.cupons_RV);
        btn_vazhdo = findViewById(R.id.btn_vazhdo);
        searchView = findViewById(R.id.search_cupons);
        emptyView = findViewById(R.id.empty_view);
        emptyText = findViewById(R.id.text_empty);
        emptyImage = findViewById(R.id.image_empty);
        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin = findViewById(R.id.button_login);
        // The login button is wired first so it works whether or not the user is already logged
        // in.
        setLoginContent();


            // Without a stored login the list is not set up here; onActivityResult calls
            // afterLogin once LoginActivity returns with the user logged in.
            if (sharedPrefs.logedIn()) {
                afterLogin();
            } else {
                loginView.setVisibility(View.VISIBLE);
            }

    }

    /**
     * Builds the list and starts loading. It runs from onCreate or after a login result, each time
     * making a new adapter over the same couponModels list.
     */
    private void afterLogin() {
            loginView.setVisibility(View.GONE);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

        if (searchEditText != null) {
            searchEditText.setText("HELLO IT'S ME");
        }
        points = findViewById(R.id.points);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // The activity is passed as the click listener; its OnCouponClick has an empty body.
        couponsRVAdapter = new CouponCreateAdapter(getApplicationContext(), couponModels, this);
        cuponsRV.setLayoutManager(mLayoutManager);
        cuponsRV.setAdapter(couponsRVAdapter);

        Intent intent = getIntent();
        if (intent.getStringExtra("From") != null) {
            from = intent.getStringExtra("From");
        }

        // The load is asynchronous, so the empty-view text is set right away while the request is
        // still pending.
        showCoupons();
        setEmptyContent();


        btn_vazhdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCoupons();

            }
        });
    }

    private void setEmptyContent() {
        emptyText.setText(getString(R.string.no_coupon_for_moment));
        emptyImage.setImageResource(R.drawable.ic_coupont_empty);
    }

    /**
     * Sends the chosen coupons as the request body, with the stored token behind a "bearer "
     * prefix. With nothing selected, no request is made and nothing is shown.
     */
    private void selectCoupons() {

        if (couponsRVAdapter.getSelectedCoupons().size() >= 1) {
            selectCouponsCall = apiEndpoints.selectCoupons("application/json",
                    "bearer " + sharedPrefs.getUserToken(), couponsRVAdapter.getSelectedCoupons());
            selectCouponsCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only code 200 counts as success; any other code shows the error message
                    // parsed from the response.
                    if (response.code() == 200) {
                        // When opened from points, the screen closes after a generation; when
                        // opened from the profile, the list and balance reload. From any other
                        // origin, including none, the selection stays on screen.
                        if ("Points".equals(from)) {
                            finish();
                        } else if ("Profile".equals(from)) {
                            showCoupons();
                        }
                        ToastUtils.makeToast(CouponsActivity.this, "Ju gjeneruat kupona");

                    } else {
                        ToastUtils.makeToast(CouponsActivity.this, ResponseErrorHandler.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(CouponsActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Loads the balance and offers and replaces the adapter's rows. Each successful load resets
     * both point counters to the server balance. Points spent on unsent selections are dropped,
     * because the new models arrive unselected.
     */
    private void showCoupons() {
        couponsCall = apiEndpoints.getCoupons("application/json", "bearer " + sharedPrefs.getUserToken());
        couponsCall.enqueue(new Callback<Coupons>() {
            @Override
            public void onResponse(Call<Coupons> call, Response<Coupons> response) {
                // Unsuccessful codes change nothing on screen and show no message; only transport
                // failures reach onFailure.
                if (response.isSuccessful() && response.code() == 200) {
                    points.setText(response.body().getUserPoints() + "");
                    Coupon_points = response.body().getUserPoints();
                    Coupon_points_all = response.body().getUserPoints();
                    // A null or empty list shows the empty view and clears the adapter's current
                    // rows.
                    if (response.body().getCoupons() != null && response.body().getCoupons().size() >= 1) {
                        emptyView.setVisibility(View.GONE);

                        // Clearing before adding keeps a reload from duplicating rows.
                        couponsRVAdapter.clearAll();
                        couponsRVAdapter.addAll(response.body().getCoupons());
                        couponsRVAdapter.notifyDataSetChanged();

                    } else {
                        couponsRVAdapter.clearAll();
                        couponsRVAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Coupons> call, Throwable t) {
                Toast.makeText(CouponsActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Looks up the SearchView's text field by its framework id name and restyles it. Both query
     * listeners return false, so the view's default handling runs and no list is filtered.
     */
    private void configureSearchView() {

        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(searchPlateId);
        textView.setTextColor(Color.BLACK);
        textView.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        searchView.setFocusable(false);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;


            }
        });

    }

    @Override
    public void OnCouponClick(CouponModel couponModel) {

    }

    /**
     * Request code 111 ties this launch to the check in onActivityResult.
     */
    private void setLoginContent() {
        loginText.setText(R.string.login_for_coupouns);
        buttonLogin.setOnClickListener(view -> startActivityForResult(new Intent(this, LoginActivity.class), 111));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the login panel follows the stored login state after the
        // user returns from elsewhere.
        loginView.setVisibility(sharedPrefs.logedIn() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login also refreshes the home screen's basket badge from the stored product
        // count, parsed as an integer, before the coupon list is built.
        if (resultCode == RESULT_OK && requestCode == 111) {
            if (sharedPrefs.logedIn()) {
                int size = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                // A count of 0 or less hides the badge instead of showing a number.
                if (size > 0) {
                    HomeFragment.basket_size.setText("" + size);
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                } else {
                    HomeFragment.basket_size.setVisibility(View.GONE);
                }
                afterLogin();
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
        }
    }
}

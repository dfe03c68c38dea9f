/*
 * Shows the logged-in user's coupons in two tabs, active and history, each filled by the myCoupons
 * call with the flag true or false and bound to its own RecyclerView. Users who are not logged in
 * see a login view, and the login button starts LoginActivity with request code 111. A successful
 * return updates HomeFragment's static basket badge and then runs afterLogin. Both lists are
 * requested again on every onPostResume. The network callbacks and the tab handlers share
 * haveActiveCoupon and isActiveClick to decide when the empty view shows.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponModel;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.Coupons;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponsRVAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsActivity extends AppCompatActivity {

    private Context context;
    /**
     * Starts true, so showActive hides the empty view until the first active-coupon response says
     * the list is empty.
     */
    private boolean haveActiveCoupon = true;


    private RecyclerView myCouponsRV, history_rec;
    private LinearLayoutManager mLayoutManager, mLayoutManager2;
    private View emptyView, loginView;
    private CouponsRVAdapter couponsRVAdapter_True, couponsRVAdapter_False;
    private ApiEndpoints apiEndpoints;
    private ImageView emptyImage;
    private TextView emptyText, loginText, active_coupons, history, card_owner_name, card_owner_surname, txtpoints;
    private Button buttonLogin;
    private List<CouponModel> cupons;


    //Model
    private RegisterModel registerModel;

    //SQLite
    private SQLiteManager sqLiteManager;

    //Shared Prefs
    private SharedPrefs sharedPrefs;

    //Call
    private Call<Coupons> couponsCall_True, couponsCall_False;
    /**
     * True while the active tab is selected, which lets the active-coupon callback keep the empty
     * view off the history tab.
     */
    private boolean isActiveClick = true;

    private View underline_active, underline_history;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        sharedPrefs = SharedPrefs.getSharedPrefs(context);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sqLiteManager = new SQLiteManager(this);
        underline_active = findViewById(R.id.underline_active);
        underline_history = findViewById(R.id.underline_history);
        myCouponsRV = findViewById(R.id.my_coupons);
        history_rec = findViewById(R.id.history_rec);
        active_coupons = findViewById(R.id.active_coupons);
        history = findViewById(R.id.history);
        card_owner_name = findViewById(R.id.card_owner_name);
        card_owner_surname = findViewById(R.id.card_owner_surname);
        emptyView = findViewById(R.id.empty_view);
        emptyText = findViewById(R.id.text_empty);
        emptyImage = findViewById(R.id.image_empty);
        txtpoints = findViewById(R.id.points);
        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin = findViewById(R.id.button_login);
        cupons = new ArrayList<>();
        setLoginContent();

        // Coupons and user details load only with a stored login; otherwise only the login view is
        // shown.
        if (sharedPrefs.logedIn()) afterLogin();
        else loginView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown again from onActivityResult after a login, so listeners and adapters are set up again
     * on each call.
     */
    private void afterLogin() {
        loginView.setVisibility(View.GONE);
        myCouponsRV.setVisibility(View.VISIBLE);
        history_rec.setVisibility(View.GONE);
        //methods to show active and used coupons
        showCouponsTrue();
        showCouponsFalse();

        //method to fill empty info and image
        setEmptyContent();

        active_coupons.setOnClickListener(v -> showActive());

        history.setOnClickListener(v -> showHistroy());

        // A failure reading the stored user, or a null first or last name, throws here and is only
        // logged, leaving the name fields as they were.
        try {
            //Custom method for user information
            registerModel = sqLiteManager.getUserInfo();
            card_owner_name.setText(registerModel.getFirstName().toUpperCase());
            card_owner_surname.setText(registerModel.getLastName().toUpperCase());
        } catch (Exception e) {
            Log.d("err", e.getMessage());
        }
    }

    private void showCouponsTrue() {
            // The header value is "bearer " plus the stored token, and the final argument true
            // asks for active coupons.
            couponsCall_True = apiEndpoints.myCoupons("application/json", "bearer " + sharedPrefs.getUserToken(), true);
            couponsCall_True.enqueue(new Callback<Coupons>() {
                @Override
                public void onResponse(Call<Coupons> call, Response<Coupons> response) {
                    // isSuccessful accepts any 2xx code, but only exactly 200 is handled. Other
                    // codes leave the current list and flags unchanged.
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body() != null && response.body().getCoupons() != null && response.body().getCoupons().size() >= 1) {
                            haveActiveCoupon = true;
                            emptyView.setVisibility(View.GONE);
                            // Each non-empty response builds a new layout manager and adapter,
                            // replacing the previous list.
                            mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            couponsRVAdapter_True = new CouponsRVAdapter(context, response.body().getCoupons(),"true");
                            myCouponsRV.setLayoutManager(mLayoutManager);
                            myCouponsRV.setAdapter(couponsRVAdapter_True);
                        } else {
                            // An empty or missing list records that there are no active coupons,
                            // so a later showActive turns the empty view on.
                            haveActiveCoupon = false;
                            // This path only ever shows the empty view. Hiding it again is left to
                            // showActive, showHistroy and a later non-empty response.
                            if (isActiveClick) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Coupons> call, Throwable t) {
                }
            });
    }

    private void showCouponsFalse() {
            couponsCall_False = apiEndpoints.myCoupons("application/json", "bearer " + sharedPrefs.getUserToken(), false);
            couponsCall_False.enqueue(new Callback<Coupons>() {
                @Override
                public void onResponse(Call<Coupons> call, Response<Coupons> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        // There is no branch for an empty history, so history_rec keeps whatever
                        // adapter it had, or none.
                        if (response.body() != null && response.body().getCoupons() != null && response.body().getCoupons().size() >= 1) {
                            try {
                                mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                couponsRVAdapter_False = new CouponsRVAdapter(context, response.body().getCoupons(),"false");
                                history_rec.setLayoutManager(mLayoutManager2);
                                history_rec.setAdapter(couponsRVAdapter_False);
                            }catch (Exception e){
                                Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<Coupons> call, Throwable t) {
                }
            });
    }

    public void showActive() {
        isActiveClick = true;
        // Uses the flag from the latest active-coupon response. Before any response it is still
        // true, so the empty view is hidden.
        if (!haveActiveCoupon) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);
        active_coupons.setTextColor(getResources().getColor(R.color.colorBlack));
        history.setTextColor(Color.parseColor("#918E8E"));
        myCouponsRV.setVisibility(View.VISIBLE);
        history_rec.setVisibility(View.GONE);
        underline_active.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the underline's space, so switching tabs does not shift
        // the layout.
        underline_history.setVisibility(View.INVISIBLE);
    }

    public void showHistroy() {
        isActiveClick = false;
        active_coupons.setTextColor(Color.parseColor("#918E8E"));
        history.setTextColor(getResources().getColor(R.color.colorBlack));
        myCouponsRV.setVisibility(View.GONE);
        // The empty view always hides on this tab because setEmptyContent gives it the
        // no-active-coupons text.
        emptyView.setVisibility(View.GONE);
        history_rec.setVisibility(View.VISIBLE);
        underline_active.setVisibility(View.INVISIBLE);
        underline_history.setVisibility(View.VISIBLE);

    }

    private void setEmptyContent() {
        // The empty view is filled once after login and only shown or hidden afterwards.
        emptyText.setText(getString(R.string.no_active_coupons));
        emptyImage.setImageResource(R.drawable.ic_coupont_empty);
    }


    @Override
    protected void onPostResume() {
        // Re-requesting both lists on each resume means coupons added in CouponsActivity appear on
        // return. For a logged-in user's first launch, this follows the requests already made in
        // afterLogin.
        super.onPostResume();
        showCouponsTrue();
        showCouponsFalse();
    }

    /**
     * Takes a View so it fits the onClick handler signature. It opens CouponsActivity with the
     * extra From set to Points.
     */
    public void addNewCoupon(View v) {
        Intent intent = new Intent(PointsActivity.this, CouponsActivity.class);
        intent.putExtra("From", "Points");
        startActivity(intent);
    }

    int random(int low, int high) {
        // Both bounds are inclusive: for low 1 and high 6, nextInt(6) gives 0 to 5, and adding 1
        // gives 1 to 6. high must be at least low, or nextInt throws IllegalArgumentException.
        return new Random().nextInt(high - low + 1) + low;
    }

    private void setLoginContent() {
        loginText.setText(R.string.login_for_points);
        buttonLogin.setOnClickListener(v -> {
            Intent i = new Intent(PointsActivity.this, LoginActivity.class);
            // Only results carrying this request code, 111, are handled in onActivityResult.
            startActivityForResult(i, 111);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so this resets the login view from the stored
        // login state each time the screen returns.
        loginView.setVisibility(sharedPrefs.logedIn() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 111) {
            if (sharedPrefs.logedIn()) {
                // Expects the stored product count to be a decimal integer string. Otherwise
                // parseInt throws NumberFormatException.
                int n = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                if (n > 0) {
                    // The count is turned into a String because setText with an int would be taken
                    // as a string resource ID.
                    HomeFragment.basket_size.setText("" + n);
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                } else {
                    HomeFragment.basket_size.setVisibility(View.GONE);
                }

                //method to show coupons
                afterLogin();

            } else {
                // A RESULT_OK without a stored login leaves the login view on screen.
                loginView.setVisibility(View.VISIBLE);
            }
        }
    }
}

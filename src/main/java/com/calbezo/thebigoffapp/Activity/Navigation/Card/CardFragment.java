/*
 * Shows the logged-in user's loyalty card: the name and surname come from the local SQLite user
 * record, and the points total and a list of past orders come from the server. onViewCreated wires
 * the login button and then either shows the login overlay or runs afterLogin. afterLogin builds
 * the API client, shows the stored name and starts getActivities, and pull-to-refresh repeats that
 * request. onStart reloads the stored user and calls getUserDetails when none is stored. Returning
 * from LoginActivity with request code 111 updates the HomeFragment basket badge and then runs
 * afterLogin.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.Card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage.MyActivityAdapter;
import com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage.MyActivityModel;
import com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage.Points;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteAsyncTask;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardFragment extends Fragment {
    private TextView cardOwnerName;
    private TextView cardOwnerSurname;
    private RecyclerView myActivityListView;
    private MyActivityAdapter myActivityAdapter;
    private ArrayList<MyActivityModel> myActivityModels;
    private TextView points_card;
    private TextView total_points_number;
    private ImageView barcode;
    private  RegisterModel registerModel;
    private  SQLiteManager sqLiteManager;
    private SharedPrefs sharedPrefs;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Assigned only in afterLogin, so getActivities and getUserDetails rely on afterLogin having
     * run before they are called.
     */
    private ApiEndpoints apiEndpoints;
    /**
     * Each new points request replaces this reference, so it holds only the latest call.
     */
    private Call<Points> listCall;
    private SwipeRefreshLayout swipe_to_refresh;
    private Call<RegisterModel> userDetails;
    private View rootView;
    /**
     * Overlay that covers the card while the user is not logged in; onViewCreated, onResume and
     * onActivityResult toggle it from the login flag.
     */
    private View loginView;
    private TextView loginText;
    private Button buttonLogin;
    private RelativeLayout cardView;
    private LinearLayout emptyText;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Preferences are loaded before anything else because onViewCreated, onStart and onResume
        // all read the login flag from them.
        sharedPrefs = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext());
        rootView = inflater.inflate(R.layout.card, container, false);
        cardView = rootView.findViewById(R.id.card_view_land);
        cardOwnerName = rootView.findViewById(R.id.card_owner_name);
        points_card = rootView.findViewById(R.id.points_card);
        cardOwnerSurname = rootView.findViewById(R.id.card_owner_surname);
        myActivityListView = rootView.findViewById(R.id.my_activity_list_view);
        total_points_number = rootView.findViewById(R.id.total_points_number);
        swipe_to_refresh = rootView.findViewById(R.id.swipe_to_refresh);
        emptyText = rootView.findViewById(R.id.emptyText);

        loginView = rootView.findViewById(R.id.login_view);
        loginText = rootView.findViewById(R.id.text_login);
        buttonLogin = rootView.findViewById(R.id.button_login);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The login button is wired in both states, so the overlay works whenever onResume or
        // onActivityResult reveals it later.
        setLoginContent();

        if (sharedPrefs.logedIn()) {
           afterLogin();
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    private void afterLogin() {
        loginView.setVisibility(View.GONE);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sqLiteManager = new SQLiteManager(FacebookSdk.getApplicationContext());
        registerModel = sqLiteManager.getUserInfo();
        displayUserInfo(registerModel);

        // The layout manager is created once here and attached to the list in every successful
        // getActivities response, just before the adapter is set.
        linearLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        ViewCompat.setNestedScrollingEnabled(myActivityListView, true);

        getActivities();

        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once rather than when the response arrives, and the
                // empty text stays hidden until the response decides again.
                getActivities();
                emptyText.setVisibility(View.GONE);
                swipe_to_refresh.setRefreshing(false);
            }
        });
    }

    private  void getActivities(){
        // The Authorization value is the stored token prefixed with "bearer ".
        listCall = apiEndpoints.getPoints("application/json", "bearer " + sharedPrefs.getUserToken());
        listCall.enqueue(new Callback<Points>() {
            @Override
            public void onResponse(Call<Points> call, Response<Points> response) {
                // getString and the views need an attached fragment, so a response that arrives
                // after the fragment is detached is dropped.
                if(response.isSuccessful() && isAdded()){
                    if(response.code() == 200) {
                        // The empty placeholder is shown only when a body exists and its Details
                        // list has no entries; in every other case it is hidden.
                        if (response.body() != null && response.body().getDetails().size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                        // A new adapter is built on every response rather than updating the old
                        // one. The cast to ArrayList works because Gson's default deserialization
                        // of a List field produces an ArrayList.
                        myActivityAdapter = new MyActivityAdapter(FacebookSdk.getApplicationContext(), (ArrayList<MyActivityModel>) response.body().getDetails());

                        myActivityListView.setLayoutManager(linearLayoutManager);
                        myActivityListView.setAdapter(myActivityAdapter);
                        // Adding "" turns the int into text; setText(int) would treat the number
                        // as a string resource id.
                        total_points_number.setText(response.body().getTotalPoints() + "");
                        points_card.setText(response.body().getTotalPoints() + " " + getString(R.string.pikenew));
                    }
                }
            }

            // Failures are ignored, so the list and the totals keep whatever they showed before.
            @Override
            public void onFailure(Call<Points> call, Throwable t) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start while logged in, so a user record stored in SQLite by getUserDetails
        // is picked up on the next start.
        if(sharedPrefs.logedIn()) {
            sqLiteManager = new SQLiteManager(FacebookSdk.getApplicationContext());
            registerModel = sqLiteManager.getUserInfo();
            // When no record is stored, displayUserInfo below receives null and takes its toast
            // branch while the server request is still running.
            if(registerModel == null) {
                getUserDetails();
            }
            displayUserInfo(registerModel);
        }
    }

    private void getUserDetails(){
        // Without a network connection nothing is requested and nothing is shown.
        if(CheckNetwork.isInternetAvailable(FacebookSdk.getApplicationContext())) {
            userDetails = apiEndpoints.getUserDetails("application/x-www-form-urlencoded", "bearer " + sharedPrefs.getUserToken());

            userDetails.enqueue(new Callback<RegisterModel>() {
                @Override
                public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                    if(response.code() == 200 && response != null){
                        // The product count is stored as a string; onActivityResult reads it back
                        // with Integer.parseInt.
                        sharedPrefs.saveUserNumberOfProducts(Integer.toString(response.body().getNumberOfProductsInCart()));
                        // The fetched model is handed to SQLiteAsyncTask in WRITE mode and also
                        // displayed right away.
                        new SQLiteAsyncTask(FacebookSdk.getApplicationContext(), "WRITE").execute(response.body());
                        displayUserInfo(response.body());
                    } else {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "NULL RESPONSE", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RegisterModel> call, Throwable t) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void displayUserInfo(RegisterModel registerModel){
        // A null model or a detached fragment leads to the toast, and the name views keep their
        // previous text.
        if(isAdded() && registerModel != null) {
            // Each name is set only when present, so a null first or last name leaves the old
            // text; toUpperCase uses the default locale.
            if(registerModel.getFirstName() != null) {
                cardOwnerName.setText(registerModel.getFirstName().toUpperCase());
            }
            if(registerModel.getLastName() != null) {
                cardOwnerSurname.setText(registerModel.getLastName().toUpperCase());
            }
        } else {
            Toast.makeText(FacebookSdk.getApplicationContext(), "RegisterModel is null", Toast.LENGTH_LONG).show();
        }
    }

    private void setLoginContent() {
        loginText.setText(R.string.login_for_card);
        // Request code 111 must match the check in onActivityResult, or the login result is
        // ignored.
        buttonLogin.setOnClickListener(view ->
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 111));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The overlay is re-evaluated on every resume, because the login state may change while
        // another screen is in front.
        loginView.setVisibility(sharedPrefs.logedIn() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code, or a non-OK result, change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (sharedPrefs.logedIn()) {
                // The stored count must be a decimal integer string such as "3"; any other value
                // throws NumberFormatException.
                int userNumberOfProducts = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                // A count of 3 shows "3" on HomeFragment's static basket badge, while 0 or less
                // hides the badge.
                if (userNumberOfProducts > 0) {
                    HomeFragment.basket_size.setText("" + userNumberOfProducts);
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                } else {
                    HomeFragment.basket_size.setVisibility(View.GONE);
                }

                // Login succeeded, so the same setup as an already logged-in start runs now.
                afterLogin();
            } else
                loginView.setVisibility(View.VISIBLE);
        }
    }
}

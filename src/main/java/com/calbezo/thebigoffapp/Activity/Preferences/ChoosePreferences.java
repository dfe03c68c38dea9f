/*
 * Lets a user pick preferred categories from a two-column grid loaded from the server, gated by
 * login unless the screen was opened from sign-up. The "where" extra drives every branch:
 * onCreate, onResume and onActivityResult combine it with the stored login flag to show either the
 * login prompt or the save button, and onBackPressed ignores back for the sign-up flow. After
 * login, afterLogin builds the grid and fetches categories with the bearer token, and the adapter
 * then drives the hint and save button through the static fields here.
 */
package com.calbezo.thebigoffapp.Activity.Preferences;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Business.BusinessActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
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

public class ChoosePreferences extends AppCompatActivity {

    private static final String TAG = "MyActivity";

    //Variables
    private List<PreferencesModel> preferencesModels;
    private PreferencesAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Static so PreferencesAdapter can rewrite the minimum-selection hint; it holds the view from
     * the most recent onCreate.
     */
    public static TextView minimum_preferenca;
    private List<String> selectedPreferences;
    /**
     * Static for the same reason: the adapter enables it only once enough categories are liked.
     */
    public static Button btnsavePreferences;
    public static ArrayList<Integer> savePreferences;
    private String storeData;

    //Login view
    private View loginView;
    private TextView loginText;
    private Button buttonLogin;

    //API
    private ApiEndpoints apiEndpoints;
    private Call<List<PreferencesModel>> call;

    //SharedPreference
    private SharedPrefs sharedPrefs;

    // user token
    private String token, mToken;

    /**
     * Prefix joined with the stored token to form the Authorization value, e.g. "bearer " plus
     * "abc" gives "bearer abc".
     */
    private String authorization = "bearer ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_preferences);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        token = sharedPrefs.getUserToken();
        mToken = authorization + token;

        recyclerView = findViewById(R.id.recycler_view);
        btnsavePreferences = (Button) findViewById(R.id.button_choose_preferences);
        minimum_preferenca = (TextView) findViewById(R.id.minimum_preferenca);

        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin = findViewById(R.id.button_login);

        //Check if it comes from Sign Up screen
        storeData = getIntent().getStringExtra("where");

        setLoginContent();

        // Sign-up counts as logged in here: only a logged-out user who did not arrive from sign-up
        // sees the login prompt.
        if( !sharedPrefs.logedIn() && (storeData==null || !storeData.equals("fromSignUp")) ) {
            loginView.setVisibility(View.VISIBLE);
            btnsavePreferences.setVisibility(View.GONE);
        }
        else {

            afterLogin();
        }
    }

    /**
     * Called from onCreate or after a successful login; it must run before savePreferences, which
     * reads the adapter created here.
     */
    private void afterLogin() {

        loginView.setVisibility(View.GONE);
        btnsavePreferences.setVisibility(View.VISIBLE);

        preferencesModels = new ArrayList<>();
        // This placeholder adapter sees an empty list, so it sets the hint to three categories and
        // disables saving until the server list replaces it.
        adapter = new PreferencesAdapter(this, preferencesModels);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new
                GridSpacingItemDecoration(2,
                dpToPx(1), true));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        btnsavePreferences.setEnabled(false);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        call = apiEndpoints.getPreferences();
        // Only this token-authorized call is enqueued below.
        call = apiEndpoints.changePreferences(mToken);

        call.enqueue(new Callback<List<PreferencesModel>>() {
            @Override
            public void onResponse(Call<List<PreferencesModel>> call, Response<List<PreferencesModel>> response) {

                // An empty body leaves the placeholder grid and the disabled button in place, and
                // a failure changes nothing either.
                if (response.body() == null) {
                    return;
                }
                // A new adapter recomputes the liked set and the hint from the Like flags in the
                // server's list.
                PreferencesAdapter adapter = new PreferencesAdapter(getApplicationContext(), response.body());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<PreferencesModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Converting dp to pixel
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Invoked from the save button. It gathers the names of models flagged isSelectedCategory,
     * then opens the business screen only when a network connection is available. From sign-up it
     * waits for that screen's result on code 111; from profile it starts it and closes this one;
     * any other or missing "where" value does nothing further.
     */
    public void savePreferences(View view) {

        List<PreferencesModel> selectedTemp = adapter.getSelectedPreferences();
        selectedPreferences = new ArrayList<>();

        for(int i = 0; i < selectedTemp.size(); i++) {

            PreferencesModel preferencesModel = selectedTemp.get(i);

            if(preferencesModel.isSelectedCategory()) {
                selectedPreferences.add(preferencesModel.getName());
            }
        }

        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {

            Intent intent = new Intent(getApplicationContext(), BusinessActivity.class);

            if(this.storeData != null) {
                if(this.storeData.equals("fromSignUp")){
                    intent.putExtra("fromProfile", "fromPreferences");
                    startActivityForResult(intent, 111);
                } else if(this.storeData.equals("fromProfile")){
                    intent.putExtra("fromProfile", "profile");
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * The login button uses request code 111 so that onActivityResult can build the grid after
     * login.
     */
    private void setLoginContent() {

        loginText.setText(R.string.login_for_category);
        buttonLogin.setOnClickListener(v ->
                startActivityForResult(new Intent(ChoosePreferences.this, LoginActivity.class), 111));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on each resume so that returning from another screen reflects a login made
        // there.
        loginView.setVisibility((sharedPrefs.logedIn() || (storeData!=null && storeData.equals("fromSignUp")))
                ? View.GONE : View.VISIBLE);

        btnsavePreferences.setVisibility(sharedPrefs.logedIn() ||
                (storeData!=null &&
                        storeData.equals("fromSignUp")) ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 111 arrives from either the login screen or the business screen; sign-up is checked
        // first, so a result in that flow closes this screen with RESULT_OK.
        if(resultCode == RESULT_OK && requestCode == 111){

            if(storeData != null && storeData.equals("fromSignUp")) {

                setResult(RESULT_OK);
                finish();
            }
            else if (sharedPrefs.logedIn()) {

                token = sharedPrefs.getUserToken();
                mToken = authorization + token;

                // The stored product count must be numeric text; anything else makes parseInt
                // throw NumberFormatException.
                int numberOfProducts = Integer.parseInt(sharedPrefs.getUserNumberofproducts());

                if(numberOfProducts > 0) {

                    // Updates the basket badge held statically by HomeFragment, which must already
                    // have been created.
                    HomeFragment.basket_size.setText("" + numberOfProducts);
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                } else {

                    HomeFragment.basket_size.setVisibility(View.GONE);
                }

                afterLogin();
            }
            else {

                loginView.setVisibility(View.VISIBLE);
                btnsavePreferences.setVisibility(View.GONE);
            }
        }
    }



    /**
     * During sign-up the back press is swallowed, so back does not leave this screen.
     */
    @Override
    public void onBackPressed() {

        if((storeData == null || !storeData.equals("fromSignUp"))) {
            super.onBackPressed();
        }
    }
}

/*
 * Shows a three-column grid of businesses the user can mark, and sends the marked supplier IDs to
 * the server. onCreate reads the "fromProfile" origin and the login state, then either shows the
 * login panel or calls afterLogin, which builds the adapter and grid and loads the list. The
 * public static send list holds the selected supplier IDs and is shared with BusinessAdapter,
 * which adds or removes IDs on each tap. saveBusiness posts that list and moves on to HomeActivity
 * or the onboarding screen depending on the origin. Login and onboarding both return through
 * onActivityResult under request code 111.
 */
package com.calbezo.thebigoffapp.Activity.Business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.OnboardingScreen.OnboardingScreenActivity;
import com.calbezo.thebigoffapp.Activity.Preferences.GridSpacingItemDecoration;
import com.calbezo.thebigoffapp.Activity.Preferences.PreferencesAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessActivity extends AppCompatActivity {


    private RecyclerView recyclerView;
    private List<BusinessModel> businessModels;

    private BusinessAdapter adapter;

    private static final String TAG = "MyActivity";
    private ApiEndpoints apiEndpoints;
    /**
     * Prefix for the authorization header value; a stored token "abc" becomes "bearer abc" in
     * mToken.
     */
    private  String authorization = "bearer ";
    private Button saveBusiness;
    /**
     * Reset in onCreate, replaced by the adapter's liked IDs after each successful load, and
     * edited in place by BusinessAdapter taps; sendBusinessId submits whatever it holds.
     */
    public static ArrayList<Integer> send;
    private Call<List<BusinessModel>> call;
    private String token;
    private String mToken;
    private SharedPrefs sharedPrefs;
    private Dialog loading;
    private View loginView;
    private TextView loginText;
    private Button buttonLogin;
    private String mFromProfile;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        Intent intent = getIntent();
        // Expected values are "profile" or "fromPreferences"; onCreate calls equals on it, so the
        // launching Intent is expected to carry this extra.
        mFromProfile = intent.getStringExtra("fromProfile");


        send = new ArrayList<>();
        recyclerView = findViewById(R.id.businessView);
        saveBusiness = findViewById(R.id.button_choose_business);
        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin = findViewById(R.id.button_login);

        token = sharedPrefs.getUserToken();
        // Built once here and rebuilt in onActivityResult after login, because every API call
        // passes it as the authorization value.
        mToken = authorization + token;

        setLoginContent();
        // The preferences flow goes straight to the grid even without a login; any other origin
        // must be logged in first.
        if (!sharedPrefs.logedIn() && !mFromProfile.equals("fromPreferences")) {
            loginView.setVisibility(View.VISIBLE);
        } else {
            afterLogin();
        }
    }

    /**
     * Must run before saveBusiness or any network call, because apiEndpoints, the adapter and the
     * loading dialog are only created here.
     */
    private void afterLogin() {
        loginView.setVisibility(View.GONE);

        loading = new Dialog(this);

        businessModels = new ArrayList<>();

        adapter = new BusinessAdapter(this, businessModels);

        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spanCount = 3; // 3 columns
        int spacing = 8; // 8dp
        boolean includeEdge = true;
        // The 8dp gap is converted to pixels so that spacing looks the same on every screen
        // density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration( spanCount, dpToPx(spacing), includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);


        // Both origin branches send the saved preferences and load the business list; any other
        // origin leaves the grid empty.
        if (mFromProfile.equals("profile")) {
            setCallInApi();
            changeBusiness(mToken);
        }

        if (mFromProfile.equals("fromPreferences")) {
            setCallInApi();
            changeBusiness(mToken);
        }
    }


    /**
     * Converting dp to pixel
     */
    public int dpToPx(int dp) {
        // applyDimension multiplies by the display density and the result is rounded; at density
        // 2.0, 8dp gives 16px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }




    /**
     * Marks the session as started before the current selection is submitted.
     */
    public void saveBusiness(View view) {
        sharedPrefs.startSession(true);
        sendBusinessId(send);
    }

    /**
     * Copies PreferencesAdapter.savePreferences into a local list, which hides the static send
     * field, and sends it through sendNetworkRequest; the first loop only logs each preference ID.
     */
    public void setCallInApi(){
        for(int i = 0; i < PreferencesAdapter.savePreferences.size(); i++ ){
            Log.i("Hi", Integer.toString(PreferencesAdapter.savePreferences.get(i)));

        }
        ArrayList<Integer> send = new ArrayList<>();
        for (int i = 0; i < PreferencesAdapter.savePreferences.size(); i++) {
            send.add(PreferencesAdapter.savePreferences.get(i));
        }
        sendNetworkRequest(send);
    }
    /**
     * Shows a full-screen dialog with a transparent background; it is skipped once the activity is
     * finishing, because its window may already be gone.
     */
    public void showLoading(){
        loading.setContentView(R.layout.loading_logging);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = loading.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!isFinishing()) {
            loading.show();
        }
    }
    /**
     * With an empty selection no request is made and the screen moves on at once. Otherwise the
     * IDs are posted, and the screen moves on only after a 200 reply; any other status code does
     * nothing.
     */
    private void sendBusinessId(ArrayList<Integer> send) {

        if (send.size() == 0) {
            if (mFromProfile.equals("profile")) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            } else if (mFromProfile.equals("fromPreferences")) {
                Intent intent = new Intent(getApplicationContext(), OnboardingScreenActivity.class);
                // The activity stays open in the preferences flow, so onActivityResult can return
                // RESULT_OK to its own caller afterwards.
                startActivityForResult(intent, 111);
            }
        } else if (send.size() > 0) {
            apiEndpoints.saveBusiness(send, mToken)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.code() == 200) {
                                showLoading();
                                if (mFromProfile.equals("profile")) {
                                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    startActivity(intent);
                                    // The dialog is dismissed straight after the next activity
                                    // starts, so it only bridges that transition.
                                    loading.dismiss();
                                    finish();
                                } else if (mFromProfile.equals("fromPreferences")) {
                                    Intent intent = new Intent(getApplicationContext(), OnboardingScreenActivity.class);
                                    startActivityForResult(intent, 111);
                                    loading.dismiss();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * A 200 reply leaves the response body unused. The only effect is that send is replaced by the
     * IDs the adapter currently marks as liked.
     */
    private void sendNetworkRequest(ArrayList<Integer> sendLikes) {
        call = apiEndpoints.getBusiness(sendLikes, mToken);

        call.enqueue(new Callback<List<BusinessModel>>() {
            @Override
            public void onResponse(Call<List<BusinessModel>> call,
                                   Response<List<BusinessModel>> response) {
                if (response.code() == 200) {
                    // clear empties the old list object; getLikes then returns a new list, which
                    // becomes send.
                    send.clear();
                    send = adapter.getLikes();
                }
            }

            @Override
            public void onFailure(Call<List<BusinessModel>> call, Throwable t) {

                Toast.makeText(BusinessActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the server's list to the adapter and redraws it. send is then rebuilt from the Like
     * flags, so businesses the server marks as liked start out selected. A failure is ignored and
     * the grid stays empty.
     */
    private void changeBusiness(String mToken){
        apiEndpoints.changeBusiness(mToken)
                .enqueue(new Callback<List<BusinessModel>>() {
                    @Override
                    public void onResponse(Call<List<BusinessModel>> call, Response<List<BusinessModel>> response) {
                        if (response.code() == 200){
                            adapter.addAll(response.body());
                            adapter.notifyDataSetChanged();

                            send.clear();
                            send = adapter.getLikes();

                        }
                    }

                    @Override
                    public void onFailure(Call<List<BusinessModel>> call, Throwable t) {

                    }
                });
    }
    private void setLoginContent() {

        loginText.setText(R.string.login_for_businessess);
        // Request code 111 is shared with the onboarding launch; onActivityResult tells the two
        // apart by origin and login state.
        buttonLogin.setOnClickListener(view -> startActivityForResult(new Intent(BusinessActivity.this, LoginActivity.class), 111));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // && binds tighter than ||, so the panel hides when the user is logged in, or when the
        // origin is non-null and equals "fromPreferences".
        loginView.setVisibility(sharedPrefs.logedIn() || mFromProfile != null && mFromProfile.equals("fromPreferences") ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            // In the preferences flow, success is passed on to the caller and this screen closes.
            if (mFromProfile != null && mFromProfile.equals("fromPreferences")) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                if (sharedPrefs.logedIn()) {
                    token = sharedPrefs.getUserToken();
                    mToken = authorization + token;
                    // The stored product count must be a decimal integer string. "3" shows the
                    // badge with 3, and "0" hides it on HomeFragment's static badge view.
                    int number = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                    if (number > 0) {
                        HomeFragment.basket_size.setText(number + "");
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

    @Override
    public void onBackPressed() {
        // Back is ignored in the preferences flow, so the user can only leave by saving.
        if (mFromProfile == null || !mFromProfile.equals("fromPreferences")) {
            super.onBackPressed();
        }
    }
}

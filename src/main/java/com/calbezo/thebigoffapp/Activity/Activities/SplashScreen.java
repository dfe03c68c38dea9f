/*
 * Starts the app: applies the saved language, then either routes a notification tap to its target
 * screen or shows the logo briefly and opens HomeActivity. For a logged-in user, notification
 * routing picks ProductDetails, BusinessProfile or MyOrdersActivity from meta_key and falls back
 * to the plain path for other keys. The static splashLoaded flag limits the 1000 ms logo delay to
 * the first SplashScreen created in a process. loadProfile fetches the profile, writes it to
 * SQLite through updateUserInfo and stores the cart count in SharedPrefs. loadUserInfo may also
 * end the saved session when the account check returns no body.
 */
package com.calbezo.thebigoffapp.Activity.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.Account.UserInfo;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteAsyncTask;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {
    private ImageView logoHolder;
    private SharedPrefs sharedPrefs;
    /**
     * Static, so its value lasts as long as the process: once set, later SplashScreen instances
     * skip the delay and open HomeActivity at once.
     */
    private static boolean splashLoaded = false;
    private Call<Void> userLogOut;
    private Call<RegisterModel> call;
    private Call<ProductHome> callProduct;
    private ApiEndpoints apiEndpoints;
    private Call<UserInfo> userInfoCall;

    private SQLiteAsyncTask sqLiteAsyncTask;
    Switch switch_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        // With no saved language, "def" is stored first, so loadLocale always has a value to
        // apply.
        if (sharedPrefs.getLanguage() != null) {
            loadLocale();
        } else {
            sharedPrefs.saveLanguage("def");
            loadLocale();
        }
        // Inflated after loadLocale so the layout's resources resolve under the locale just
        // applied.
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        /*
         * Opened from a notification: open the screen the notification points to
         * */

        if (getIntent() != null) {
            Intent intent = getIntent();
            // Both meta_key and meta_value must be present for notification routing; otherwise the
            // plain splash path below runs.
            String meta_key = intent.getStringExtra("meta_key");
            String value = intent.getStringExtra("meta_value");
            String id = intent.getStringExtra("notificationId");
            if (meta_key != null && value != null) {
                // When the user is not logged in, HomeActivity opens instead and the splash
                // finishes.
                if (sharedPrefs.logedIn()) {
                    // Refreshes the cached profile and cart count in the background while the
                    // target screen opens.
                    loadProfile();
                    switch (meta_key) {
                        case "ProductID":
                            Intent intent1 = new Intent(getApplicationContext(), ProductDetails.class);
                            intent1.putExtra("from", "notification");
                            intent1.putExtra("productID", value);
                            intent1.putExtra("id", id);
                            // Started from the application context, which Android allows only with
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);
                            break;
                        case "SupplierID":
                            Intent intent3 = new Intent(getApplicationContext(), BusinessProfile.class);
                            intent3.putExtra("from", "notification");
                            // The value must parse as an int; Integer.parseInt throws
                            // NumberFormatException otherwise.
                            intent3.putExtra("SupplierID", Integer.parseInt(value));
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent3.putExtra("id", id);
                            startActivity(intent3);
                            break;

                        case "OrderID":
                            // badget is a static field that only a HomeActivity sets; on a cold
                            // start there is none, and the badge is left alone.
                            if (HomeActivity.badget != null) {
                                HomeActivity.badget.setVisibility(View.VISIBLE);
                                HomeActivity.badget.setText("00");
                            }
                            Intent intent2 = new Intent(getApplicationContext(), MyOrdersActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                            break;

                        // An unrecognised meta_key gets the same first-load check as a plain
                        // launch.
                        default:
                            if (!splashLoaded) {
                                setContentView(R.layout.activity_splash_screen);
                                logoHolder = (ImageView) findViewById(R.id.logo_holder);
                                if (sharedPrefs.logedIn()) {
                                    loadUserInfo();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(SplashScreen.this, HomeActivity.class));
                                        finish();
                                    }
                                }, 1000);
                                splashLoaded = true;
                            } else {
                                startActivity(new Intent(this, HomeActivity.class));
                                finish();
                            }
                            break;
                    }
                    // Runs after every case, including the default one, so the splash finishes
                    // right away; a Runnable posted in the default case still fires after that,
                    // because finish does not remove queued callbacks.
                    finish();
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }
            } else {
                // Plain launch: only the first load in the process waits 1000 ms on the logo; a
                // logged-out user gets the same delay, just without the account fetch.
                if (!splashLoaded) {
                    setContentView(R.layout.activity_splash_screen);
                    logoHolder = (ImageView) findViewById(R.id.logo_holder);
                    if (sharedPrefs.logedIn()) {
                        loadUserInfo();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashScreen.this, HomeActivity.class));
                            finish();
                        }
                    }, 1000);
                    splashLoaded = true;
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }
            }
        }
    }

    /*
     * Change language
     * */

    void setLocate(String Lang) {
        Locale myLocale = new Locale(Lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(
                config,
                getBaseContext().getResources().getDisplayMetrics()
        );
        sharedPrefs.saveLanguage(Lang);
    }

    void loadLocale() {
        setLocate(sharedPrefs.getLanguage());
    }

    private void loadUserInfo() {
        loadProfile();
        // Checks the account state; loadProfile has already been started above and runs a second
        // time when the response says the user has registered.
        userInfoCall = apiEndpoints.getUserInfo("application/json", "Bearer " + sharedPrefs.getUserToken());
        userInfoCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.body() != null) {
                    if (response.body().isHasRegistered()) {
                        loadProfile();
                    }
                } else {
                    // A null body, as with an error response, ends the saved session and opens
                    // HomeActivity; a network failure is ignored.
                    sharedPrefs.startSession(false);
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
            }
        });
    }

    private void loadProfile() {
        // Skipped entirely when no network is available, leaving the cached profile and cart count
        // as they were.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
            call = apiEndpoints.getUserDetails("application/x-www-form-urlencoded", "bearer " + sharedPrefs.getUserToken());
            call.enqueue(new Callback<RegisterModel>() {
                @Override
                public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                    // Only a 200 response updates the local profile and stores the cart count as a
                    // decimal string, e.g. 3 becomes "3".
                    if (response.code() == 200) {
                        if (response != null) {
                            updateUserInfo(response.body());
                            sharedPrefs.saveUserNumberOfProducts(Integer.toString(response.body().getNumberOfProductsInCart()));
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisterModel> call, Throwable t) {
                    Log.i("ON_FAILURE", String.valueOf(t.getMessage()));
                }
            });
        }
    }

    private void logOutServer() {
        // Sends the logout request with the saved token; both outcomes are ignored, and nothing
        // local is cleared.
        userLogOut = apiEndpoints.logOut("application/json", "Bearer " + sharedPrefs.getUserToken());
        userLogOut.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    private void getProductHomeByID(String productId) {
        // Loads one home product by id; on a 200 with a body, it opens ProductDetails with the
        // whole object as the Item extra rather than only an id.
        callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + sharedPrefs.getUserToken(), productId);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            Intent intent = new Intent(getApplicationContext(), ProductDetails.class);
                            intent.putExtra("from", "notification");
                            intent.putExtra("Item", response.body());
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {

            }
        });
    }


    private void updateUserInfo(RegisterModel user) {
        // Passes the mode string "UPTADE" as it stands; a new task object is made for each call,
        // because an AsyncTask can be executed only once.
        sqLiteAsyncTask = new SQLiteAsyncTask(getApplicationContext(), "UPTADE");
        sqLiteAsyncTask.execute(user);
    }
}

/*
 * Signs a user in by email and password and hands RESULT_OK back to the screen that opened it. A
 * tap on the login button, after the network check, starts a chain of three requests: login, which
 * yields the token, then the registration check, then the profile fetch. Each step starts only
 * from the previous step's callback. The one loading dialog stays up until the chain fails at
 * login, leaves for GetExtraUserInfo, or reaches loggedIn. Results from sign-up and from
 * GetExtraUserInfo come back through onActivityResult under request code 111 and close this screen
 * the same way.
 */
package com.calbezo.thebigoffapp.Activity.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.Account.UserInfo;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.GetExtraUserInfo;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.SignupForm_1;
import com.calbezo.thebigoffapp.Activity.ForgetPassword.ForgotPassword;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ApiError;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteAsyncTask;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Email login, opened for result 111 by every screen that needs a user. On success it saves the
 * token, id and cart count, caches the profile and returns RESULT_OK; Back returns
 * RESULT_CANCELED. It also leads to sign-up and to the forgotten-password screen.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mEmail;
    private EditText mPassword;
    private Button login;
    /**
     * Loading dialog shared by the whole chain. Each branch that ends the chain or leaves for
     * another screen dismisses it: a login failure, the unregistered hand-off, and loggedIn.
     */
    private Dialog logging;
    private SharedPrefs sharedPrefs;
    private ApiEndpoints apiEndpoints;
    /**
     * Holds the login call first, then is reassigned to the profile call in getUserDetails.
     */
    private Call<RegisterModel> callUser;
    private Call<UserInfo> userInfoCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());

        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        login = findViewById(R.id.login_button);
        logging = new Dialog(this);

        // Builds the endpoint proxy on ApiClient's shared Retrofit instance, whose callbacks run
        // on the main thread, so they may touch views.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        login.setOnClickListener(view -> {
            // Checked before each request. Without a connection the user gets the no-internet
            // toast and nothing is sent.
            if (CheckNetwork.isInternetAvailable(this)) {
                // Only Email and Password are set; the other fields stay null and are not sent.
                sendNetworkRequest(new RegisterModel(null, null, null, null, null, null,
                        mEmail.getText().toString().trim(), mPassword.getText().toString(), null));
            } else {
                ToastUtils.makeToast(getApplicationContext(), getString(R.string.no_internet));
            }
        });
    }

    /**
     * Sets the loading layout again on each call. The transparent background lets the layout draw
     * its own overlay, and the window is stretched to full screen once shown.
     */
    public void showLoading() {
        logging.setContentView(R.layout.loading_logging);
        logging.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logging.show();
        logging.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Starts the chain. Only a 200 with a body moves on; any other status shows the server's
     * parsed error message and ends the chain with the dialog dismissed.
     */
    private void sendNetworkRequest(RegisterModel model) {
        showLoading();
        callUser = apiEndpoints.login(model);
        callUser.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // A 200 with an empty body also goes to the error branch, where
                // ResponseErrorHandler reads the message from the response.
                if (response.code() == 200 && response.body() != null) {
                    RegisterModel user = response.body();
                    // Saved first: the requests below read the token back for their header.
                    sharedPrefs.saveUserTokenAndID(user.getId(), user.getAccess_token(), "BIGOFF");
                    // The cart count is stored as text; for example, 3 items is saved as "3".
                    sharedPrefs.saveUserNumberOfProducts(Integer.toString(user.getNumberOfProductsInCart()));
                    checkRegistered(user);
                } else {
                    logging.dismiss();
                    ApiError error = ResponseErrorHandler.parseError(response);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                logging.dismiss();
                // Reached on network or conversion failures. Error statuses arrive in onResponse
                // instead.
                Toast.makeText(LoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An account the server reports as not registered yet completes its data in GetExtraUserInfo,
     * whose chain ends the sign-up and returns RESULT_OK here; any other answer goes on to the
     * profile.
     */
    private void checkRegistered(RegisterModel user) {
        // Uses the token stored a moment earlier in the login callback, sent after the "Bearer "
        // prefix.
        userInfoCall = apiEndpoints.getUserInfo("application/json", "Bearer " + sharedPrefs.getUserToken());
        userInfoCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // A missing body, as on an error status, is treated like a registered account and
                // goes on to the profile fetch.
                if (response.body() != null && !response.body().isHasRegistered()) {
                    logging.dismiss();
                    Intent intent = new Intent(getApplicationContext(), GetExtraUserInfo.class);
                    intent.putExtra("EMAIL", response.body().getEmail());
                    // The display name comes from the login response. For example, first name "A"
                    // and last name "B" give "A B"; a null part prints as "null".
                    intent.putExtra("USERNAME", user.getFirstName() + " " + user.getLastName());
                    // Request 111 lets onActivityResult close this screen when that chain returns
                    // RESULT_OK.
                    startActivityForResult(intent, 111);
                } else {
                    getUserDetails();
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // A failed check does not block login; it falls through to the profile fetch.
                getUserDetails();
            }
        });
    }

    /**
     * Caches the full profile ("WRITE"), then marks the session started and returns RESULT_OK, also
     * when the profile could not be loaded.
     */
    private void getUserDetails() {
        // Reuses callUser for the profile request, authorised with the token saved by the login
        // step.
        callUser = apiEndpoints.getUserDetails("application/x-www-form-urlencoded", "bearer " + sharedPrefs.getUserToken());
        callUser.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    // Passes the profile object to the cache task in "WRITE" mode. A non-200
                    // answer or an empty body skips the cache.
                    new SQLiteAsyncTask(getApplicationContext(), "WRITE").execute(response.body());
                }
                loggedIn();
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                loggedIn();
            }
        });
    }

    /**
     * Common end of both profile branches: dismisses the dialog and sets the session flag before
     * finishing with RESULT_OK.
     */
    private void loggedIn() {
        logging.dismiss();
        sharedPrefs.startSession(true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sign-up uses 111, the same code as GetExtraUserInfo, so one check in onActivityResult
     * handles both.
     */
    public void createNewAccount(View view) {
        startActivityForResult(new Intent(getApplicationContext(), SignupForm_1.class), 111);
    }

    /**
     * Opened without a result; the login form stays open beneath it.
     */
    public void forgotPassword(View view) {
        startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-up and GetExtraUserInfo both end their chain with RESULT_OK for request 111.
        if (resultCode == RESULT_OK && requestCode == 111) {
            // Passes RESULT_OK on to whoever opened this screen. Any other result or request code
            // leaves the login form open.
            setResult(RESULT_OK);
            finish();
        }
    }
}

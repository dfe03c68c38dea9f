/*
 * Lets a logged-in user change their password by checking three password fields locally and then
 * posting them, with the stored bearer token, to the change-password endpoint through Retrofit.
 * When no user is logged in, a login panel covers the form, and its button opens LoginActivity for
 * a result. Login state is checked again in onCreate, onResume and onActivityResult. Each
 * logged-in path rebuilds bearerToken from SharedPrefs and calls afterLogin, which creates
 * apiEndpoints, so a request needs one of those paths to have run while logged in.
 */
package com.calbezo.thebigoffapp.Activity.Profile.ChangePassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {
    private TextView currentPassword,newPassword,confirmNewPassword;
    /**
     * Snapshots of the three fields that changeUserPassword fills before validateField reads them;
     * they stay null until the first attempt.
     */
    private String currentPsw, newPsw, confirmNewPsw;
    /**
     * Authorization header prefix: a stored token "abc" gives bearerToken "bearer abc".
     */
    private String authorization = "bearer ";
    /**
     * Rebuilt on every logged-in check, so a login made while this screen was in the background is
     * picked up.
     */
    private String token,bearerToken;
    private SharedPrefs sharedPrefs;
    private ApiEndpoints apiEndpoints;
    private TextView loginText;
    private Button buttonLogin;
    private View loginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        token = sharedPrefs.getUserToken();
        bearerToken = authorization + token;

        currentPassword = (TextView) findViewById(R.id.current_password);
        newPassword = (TextView) findViewById(R.id.new_password);
        confirmNewPassword = (TextView) findViewById(R.id.confirm_new_password);

        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin = findViewById(R.id.button_login);
        setLoginContent();

        if(sharedPrefs.logedIn()){
            afterLogin();
        }else {
            loginView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the login panel and builds the Retrofit endpoint object; running it again replaces
     * apiEndpoints with a new instance.
     */
    private void afterLogin() {
        loginView.setVisibility(View.GONE);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, setting one error on the matching
     * field and returning false. All three fields must be non-empty and the new password must
     * equal the confirmation. It must also be longer than 6 characters and must not be flagged by
     * isValidPassword. For example, "Secret1!" passes, "Ab1!" fails the length check, and
     * "secret12" fails the pattern because it has no uppercase letter.
     */
    public boolean validateField() {

        if (currentPsw.isEmpty()) {
            currentPassword.setError(getString(R.string.shkruaj_fjalekalimin_tuaj));
            return false;
        } else if (newPsw.isEmpty()) {
            newPassword.setError(getString(R.string.shkruaj_fjalekalimin_te_ri));
            return false;
        } else if (confirmNewPsw.isEmpty()) {
            confirmNewPassword.setError(getString(R.string.shkruaj_fjalekalimin_te_ri));
            return false;
        } else if (!newPsw.equals(confirmNewPsw) && !newPsw.isEmpty()) {
            newPassword.setError(getString(R.string.fjalekalimet_nuk_perputhen));
            return false;
        } else if (newPsw.length() <= 6 || isValidPassword(newPsw)) {
            newPassword.setError(getString(R.string.fjalekalimi_regex));
            return false;
        }


        return true;
    }

    // Returns true when the password lacks a digit or does not match the required pattern
    public static boolean isValidPassword(String newPsw) {


        Pattern pattern;
        Matcher matcher;
        // The lookaheads require a digit, an uppercase letter and one of @#$%^&+=!. and they
        // forbid whitespace; validateField's stricter length check is the one that limits length.
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!.])(?=\\S+$).{4,}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(newPsw);

        return (!newPsw.matches(".*\\d.*") || !matcher.matches());

    }

    /**
     * Because && short-circuits, validation runs before the network check, so field errors show
     * even when offline; if either check fails, no request is sent.
     */
    public void changeUserPassword(View view) {

        currentPsw = currentPassword.getText().toString();
        newPsw = newPassword.getText().toString();
        confirmNewPsw = confirmNewPassword.getText().toString();
        ChangePasswordModel changePasswordModel = new ChangePasswordModel(currentPsw, newPsw, confirmNewPsw);


        if (validateField() && CheckNetwork.isInternetAvailable(getApplicationContext())) {
            sendNetworkRequest(changePasswordModel);
        }
    }

    public void sendNetworkRequest(ChangePasswordModel changePasswordModel) {
        // Relies on apiEndpoints having been created by afterLogin.
        Call<Void> call = apiEndpoints.changePassword(bearerToken, changePasswordModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // A 200 status confirms the change and closes the screen, a 400 status shows the
                // fjalekalimi_aktual_gabim message, and any other status shows nothing.
                if(response.code() == 200){
                    ToastUtils.makeToast(getApplicationContext(), getString(R.string.fjalekalimi_u_ndryshua));
                    finish();
                }

                if(response.code() == 400){
                    ToastUtils.makeToast(getApplicationContext(), getString(R.string.fjalekalimi_aktual_gabim));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Retrofit calls this on transport errors such as a lost connection, not on HTTP
                // error statuses.
                ToastUtils.makeToast(getApplicationContext(), "Failed to fetch data");
            }
        });

    }

    private void setLoginContent() {
        loginText.setText(R.string.login_for_changepassword);
        // Request code 111 is the value that onActivityResult matches to recognise this login's
        // result.
        buttonLogin.setOnClickListener(view -> startActivityForResult(new Intent(this, LoginActivity.class), 111));
    }


    @Override
    protected void onResume() {
        super.onResume();

        // On a fresh start this runs right after onCreate, so afterLogin can run twice then.
        if(sharedPrefs.logedIn()){
            token = sharedPrefs.getUserToken();
            bearerToken = authorization + token;
            afterLogin();
        }else{
            loginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled login changes nothing here.
        if (resultCode == RESULT_OK && requestCode == 111){
            if(sharedPrefs.logedIn()){

                token = sharedPrefs.getUserToken();
                bearerToken = authorization + token;

                // The stored product count must be an integer string, or parseInt throws
                // NumberFormatException. The count updates HomeFragment's static basket badge: "3"
                // shows 3, and "0" hides it.
                int products = Integer.parseInt(sharedPrefs.getUserNumberofproducts());

                if (products > 0) {
                    HomeFragment.basket_size.setText(products + "");
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                } else {
                    HomeFragment.basket_size.setVisibility(View.GONE);
                }

                afterLogin();
            }else{
                loginView.setVisibility(View.VISIBLE);
            }
        }
    }

}

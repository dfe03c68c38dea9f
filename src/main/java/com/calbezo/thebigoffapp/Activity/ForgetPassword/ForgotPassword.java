/*
 * Screen where a user asks for a password-reset link by email. onCreate loads the layout, reads
 * the stored user token, binds the views and builds the Retrofit API interface. A tap on the
 * button runs sendNetworkRequest, which checks the typed email and, if it passes, sends it to the
 * forgot-password endpoint. On HTTP 200 the screen confirms and closes itself; on 400, or when the
 * email is invalid on the device, it shows a message and stays open.
 */
package com.calbezo.thebigoffapp.Activity.ForgetPassword;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity {

    private Button resetPassword;
    private EditText editTextEmail;
    private ProgressBar progressBar;
    private ApiEndpoints apiEndpoints;
    /**
     * Prefix that onCreate joins to the stored user token to form bearerToken.
     */
    private String authorization = "bearer ";
    private String token, bearerToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Full-screen flag hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        token = SharedPrefs.getSharedPrefs(getApplicationContext()).getUserToken();
        bearerToken = authorization + token;

        resetPassword = findViewById(R.id.forgot_button);
        editTextEmail = findViewById(R.id.editTextEmail);
        progressBar = findViewById(R.id.progressbar);

        // Retrofit's create returns an implementation of the ApiEndpoints interface whose methods
        // build HTTP calls.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        resetPassword.setOnClickListener((Button) -> {
            ForgotPassword.this.sendNetworkRequest();
        });

    }

    public void sendNetworkRequest()
    {
        // Shown before validation, so the invalid-email branch below must hide it again.
        progressBar.setVisibility(View.VISIBLE); //show progress bar
        String email = editTextEmail.getText().toString().trim();

        if (Patterns.EMAIL_ADDRESS.matcher(email).matches() && !email.equals(""))
        {
            // enqueue sends the request in the background, and Retrofit delivers the callbacks on
            // Android's main thread, so the views can be touched directly in them.
            apiEndpoints.forgotPassword(email).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    progressBar.setVisibility(View.GONE);

                    // Only 200 and 400 get a message; any other code, such as 500, just hides the
                    // progress bar.
                    if (response.code() == 200)
                    {
                        ToastUtils.makeToast(ForgotPassword.this, "Linku për ndryshimin e fjalëkalimit tuaj tashmë është dërguar në email-in " + email + ", ju lutem kontrolloni inbox-in.");
                        // Closes this screen once the server accepts the request.
                        finish();
                    }
                    if (response.code() == 400)
                    {
                        ToastUtils.makeToast(ForgotPassword.this, "Email duhet te jete valide");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Runs when no HTTP response arrived at all, for example on a network error.
                    ToastUtils.makeToast(getApplicationContext(), "Failed to fetch data");
                }
            });
        }
        else {
            progressBar.setVisibility(View.GONE);
            ToastUtils.makeToast(ForgotPassword.this, "Email duhet te jete valide");
        }

    }

}

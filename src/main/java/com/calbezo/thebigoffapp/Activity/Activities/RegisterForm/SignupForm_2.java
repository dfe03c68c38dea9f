/*
 * Second sign-up step: collects email, password, confirmation, country and acceptance of the
 * terms, then creates the account on the server. On start it loads the country list into the
 * spinner and takes name, surname, birthday and gender from the intent, plus the photo string from
 * SignupForm_1. createAccount validates both steps through ValidationForm2, which reads the static
 * views of both activities, and then posts a RegisterModel. A 200 reply stores the user id, token
 * and cart count in SharedPrefs, fetches the user details into SQLite and opens ChoosePreferences.
 * When that screen returns success, this activity returns RESULT_OK so that SignupForm_1 closes as
 * well.
 */
package com.calbezo.thebigoffapp.Activity.Activities.RegisterForm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Preferences.ChoosePreferences;
import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryModel;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.ShowDialogFragment;
import com.calbezo.thebigoffapp.Activity.Utils.ApiError;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteAsyncTask;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupForm_2 extends AppCompatActivity {

    public TextView terms;
    /**
     * Static so ValidationForm2 can read the input and set its error.
     */
    static EditText mEmail;
    static EditText mPassword;
    static EditText mConfirmPassword;
    public static Spinner spinnerState;
    public TextView shteti;
    static CheckBox mTermOfCondition;
    public Button signUp;
    private String name;
    private String surname;
    private String birthday;
    private String gender;
    private String image;
    private Dialog logging;
    private SharedPrefs sharedPreferences;
    private ValidationForm2 validationForm;
    private ApiEndpoints apiEndpoints;
    /**
     * Reused for both the account creation call and the later user-details call.
     */
    private Call<RegisterModel> callUser;
    private Call<List<CountryModel>> call;
    /**
     * Server country list in the same order as the spinner entries, so a spinner position indexes
     * it directly; it stays null until the request succeeds.
     */
    private List<CountryModel> countryList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_form_2);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences=SharedPrefs.getSharedPrefs(getApplicationContext());
        validationForm=new ValidationForm2(getApplicationContext());


        signUp =  findViewById(R.id.SignupButton);
        shteti = findViewById(R.id.shteti);
        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        mConfirmPassword =  findViewById(R.id.confirm_password);
        spinnerState =  findViewById(R.id.state);
        mTermOfCondition =  findViewById(R.id.checkbox_term_of_condition);
        terms = findViewById(R.id.term_of_condition);
        // Null when no photo was chosen on the first form; createAccount replaces null with an
        // empty string.
        image = SignupForm_1.profilePicture;
        logging=new Dialog(this);

        name = getIntent().getStringExtra("Name");
        surname = getIntent().getStringExtra("Surname");
        birthday = getIntent().getStringExtra("Birthday");
        gender = getIntent().getStringExtra("Gender");


        apiEndpoints= ApiClient.getApiClient().create(ApiEndpoints.class);

        // Runs asynchronously; until it answers, the spinner is empty and countryList is null.
        call = apiEndpoints.getStates();
        call.enqueue(new Callback<List<CountryModel>>() {
            @Override
            public void onResponse(Call<List<CountryModel>> call, Response<List<CountryModel>> response) {
                // A response without a body leaves the spinner empty and countryList null, which
                // makes createAccount send the "RKS" fallback.
                if (response.body() == null) return;
                countryList = response.body();
                List<CountryModel> model = response.body();
                List<String> dropDowmList = new ArrayList<String>();
                for(int i = 0; i < model.size(); i++){
                    dropDowmList.add(model.get(i).getCountryName());
                }
                ArrayAdapter<String> spinnerArrayadapter = new ArrayAdapter<String>(SignupForm_2.this, R.layout.spinner_item, dropDowmList);
                spinnerArrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerState.setAdapter(spinnerArrayadapter);
                // Preselects the fourth country in the list.
                spinnerState.setSelection(3);

            }

            @Override
            public void onFailure(Call<List<CountryModel>> call, Throwable t) {

            }
        });




        shteti.setOnClickListener(view -> {
        });





        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Mirrors the selected country name into the visible label.
                shteti.setText(spinnerState.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    //Dialog fragment for read and accept "Terms of Usage and Terms of privacy"
    public void termsOfCondition(View view) {
        ShowDialogFragment dialog = new ShowDialogFragment();
        Bundle bundle = new Bundle();
        // The two titles are joined by "&" into a single string argument.
        bundle.putString("TITLE",
                getResources().getString(R.string.kushtet_perdorimit)+ "&" +
                        getResources().getString(R.string.termet_privatesis));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
    }





    public void showLoading() {
        // The same Dialog instance is reused for every request, and its content is reset each
        // time.
        logging.setContentView(R.layout.loading_logging);
        ProgressBar bar= logging.findViewById(R.id.logging);
        logging.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logging.show();
        // Sizing the window after show makes the transparent overlay cover the whole screen.
        logging.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
    }


    public void createAccount(View view) {
        // The request always carries a string for the image, even when no photo was picked.
        if(image==null) image="";
        RegisterModel model = new RegisterModel(
                image,
                name,
                surname,
                birthday,
                gender,
                countryList != null ? countryList.get(spinnerState.getSelectedItemPosition()).getLanguageCode() : "RKS",
                mEmail.getText().toString(),
                mPassword.getText().toString(),
                mConfirmPassword.getText().toString());

        // Checks the fields of both forms, including the views held in SignupForm_1's static
        // fields; nothing is sent if any check fails.
        if(validationForm.register()){
            if(CheckNetwork.isInternetAvailable(this)){
                sendNetworkRequest(model);

            }else{
                ToastUtils.makeToast(getApplicationContext(),getString(R.string.no_internet));
            }
        }


    }

    private void sendNetworkRequest(RegisterModel model) {
        // The loading dialog is dismissed in every branch of the callback below.
        showLoading();

         callUser = apiEndpoints.createAccount(model);
        callUser.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // Only status 200 counts as success; every other reply goes to the error branch.
                if(response.code()==200 && response!=null){
                    String userId = response.body().getId();
                    String access_token = response.body().getAccess_token();
                    // The token must be stored before getUserDetails runs, because that method
                    // reads it back from SharedPrefs for its request.
                    sharedPreferences.saveUserTokenAndID(userId,access_token,"BIGOFF");
                    // The cart count is stored as a string.
                    sharedPreferences.saveUserNumberOfProducts(Integer.toString(response.body().getNumberOfProductsInCart()));
                    getUserDetails();
                    logging.dismiss();
                    Intent chooseMylanguage = new Intent(getApplicationContext(), ChoosePreferences.class);
                    chooseMylanguage.putExtra("where", "fromSignUp");
                    // Started with 111 so onActivityResult can pass success back and close this
                    // form.
                    startActivityForResult(chooseMylanguage,111);

                }else{
                    logging.dismiss();
                    // Any non-200 reply is parsed for a server message, which is shown and logged.
                    ApiError error = ResponseErrorHandler.parseError(response);
                    Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("PALIDHJE", error.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                // On a network or conversion failure, closes the loading dialog and shows a
                // generic message.
                logging.dismiss();                Toast.makeText(SignupForm_2.this, "something went wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void getUserDetails(){
        if(CheckNetwork.isInternetAvailable(getApplicationContext())){
            // Overwrites callUser with this request, passing a form content type and "bearer "
            // followed by the stored token.
            callUser = apiEndpoints.getUserDetails("application/x-www-form-urlencoded","bearer "+sharedPreferences.getUserToken());
            callUser.enqueue(new Callback<RegisterModel>() {
                @Override
                public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                    if(response.code()==200 && response!=null){
                        // The returned user record is handed to SQLiteAsyncTask in write mode.
                        new SQLiteAsyncTask(getApplicationContext(),"WRITE").execute(response.body());
                    }
                }

                @Override
                public void onFailure(Call<RegisterModel> call, Throwable t) {
                    // A failure here only shows the exception message; the sign-up flow has
                    // already moved on to ChoosePreferences.
                    Toast.makeText(getApplicationContext(),t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChoosePreferences finished successfully, so this step reports success to SignupForm_1
        // and closes.
        if(resultCode==RESULT_OK && requestCode==111){
            setResult(RESULT_OK);
            finish();
        }
    }


}

/*
 * Collects the extra profile data for the user whose email, name and image arrive as intent
 * extras: birthday, gender, country and acceptance of the terms. onCreate shows those extras,
 * wires the date picker and the gender dialog, and loads the country list into a spinner that is
 * then fixed to one entry. sendExtraInfoToServer checks the fields and sends them with the saved
 * token. On a 204 it reloads the user's details into SQLite and opens ChoosePreferences. When that
 * screen returns RESULT_OK, this activity passes RESULT_OK back and finishes, and that is the only
 * finish() call in the class.
 */
package com.calbezo.thebigoffapp.Activity.Activities.RegisterForm;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Preferences.ChoosePreferences;
import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryModel;
import com.calbezo.thebigoffapp.Activity.Profile.Gjinia;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.ShowDialogFragment;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteAsyncTask;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetExtraUserInfo extends AppCompatActivity {
    public TextView terms;
    public TextView mDisplayDate;
    public Spinner country;
    /**
     * Static, and handed to the Gjinia dialog through setTextView, which fills in the chosen
     * gender.
     */
    public static TextView txtGender;
    private TextView whyDoWeNeedThis;
    private RelativeLayout genderPannel;

    /**
     * Static, so it outlives the activity instance unless cleared; onDestroy sets it and txtGender
     * back to null so neither keeps a destroyed activity's views reachable.
     */
    static CheckBox mTermOfCondition;

    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * Each of these holds the latest Retrofit call of its kind; starting a new request replaces
     * the reference.
     */
    private Call<Void> sendExtraUserDataToServer;
    private Call<RegisterModel> callUser;
    private Call<List<CountryModel>> call;

    private ApiEndpoints apiEndpoints;

    private SharedPrefs sharedPrefs;

    private TextView externalUserEmail;
    private TextView externalUserName;
    private ImageView user_image_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_extra_user_info);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        country = (Spinner) findViewById(R.id.state);
        mTermOfCondition = (CheckBox) findViewById(R.id.checkbox_term_of_condition);
        terms = (TextView) findViewById(R.id.term_of_condition);
        mDisplayDate = (TextView) findViewById(R.id.birthday);
        txtGender = (TextView) findViewById(R.id.gender);
        genderPannel = (RelativeLayout)findViewById(R.id.gender_pannel);
        whyDoWeNeedThis = (TextView)findViewById(R.id.why_do_we_need_this);

        externalUserEmail = (TextView) findViewById(R.id.external_user_email);
        externalUserName = (TextView) findViewById(R.id.external_username);

        // Read from the launching intent's EMAIL and USERNAME extras; getStringExtra gives null
        // for a missing extra.
        externalUserEmail.setText(getIntent().getStringExtra("EMAIL"));
        externalUserName.setText(getIntent().getStringExtra("USERNAME"));
        user_image_view = (ImageView) findViewById(R.id.external_user_image);

        // Glide loads the IMAGE_URL extra asynchronously and draws it circle-cropped into the
        // image view.
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("IMAGE_URL")).apply(new RequestOptions().circleCrop()).into(user_image_view);

        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());

        mDisplayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        GetExtraUserInfo.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener, year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The latest selectable date is the current time minus a fixed millisecond offset,
                // so no date closer to today than that offset can be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 441806400000L);

                dialog.show();
            }
        });

        // Assigned after the birthday click listener above is registered; that listener reads the
        // field only when tapped, by which point onCreate has set it.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence month + 1, and no zero padding is added,
                // so 5 March 2000 becomes "2000-3-5".
                String date = year + "-" + (month + 1) + "-" + day;

                mDisplayDate.setText(date);
            }
        };

        // The Gjinia dialog gets txtGender so it can write the chosen gender into it.
        genderPannel.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Gjinia g = new Gjinia();
                        g.setTextView(txtGender);
                        g.show(getSupportFragmentManager(), "");
                    }
                }
        );

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        // The country list is requested once per onCreate, and the spinner stays empty until the
        // response arrives.
        call = apiEndpoints.getStates();

        call.enqueue(new Callback<List<CountryModel>>() {
            @Override
            public void onResponse(Call<List<CountryModel>> call, Response<List<CountryModel>> response) {
                List<CountryModel> countries = response.body();
                // A null body, as with an error response, leaves the spinner without items;
                // getSelectedItem then stays null, so sendExtraInfoToServer refuses to submit.
                if (countries == null) {
                    Log.i("onResponse", "code " + response.code());
                    return;
                }
                List<String> myCountries = new ArrayList<>();

                for (int i = 0; i < countries.size(); i++) {
                    myCountries.add(countries.get(i).getCountryName());
                }

                ArrayAdapter dataAdapter = new ArrayAdapter(
                        GetExtraUserInfo.this, R.layout.spinner_item, myCountries);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                country.setAdapter(dataAdapter);
                // Index 3 is the fourth country in the server's order; disabling the spinner stops
                // the user from changing it, so that entry is always the one sent.
                country.setSelection(3);
                country.setEnabled(false);
            }

            @Override
            public void onFailure(Call<List<CountryModel>> call, Throwable t) {
                // On a network failure only a log line is written, and the spinner stays empty.
                Log.i("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    public void sendExtraInfoToServer(View view) {
        // The country check covers the case where the list never loaded; if any check fails, the
        // type_required toast is shown instead of a request.
        if (validData(mDisplayDate, txtGender, mTermOfCondition) && this.country.getSelectedItem() != null) {
            String country = this.country.getSelectedItem().toString();
            String dateOfBirth = mDisplayDate.getText().toString();
            // validData has already rejected empty gender text, so charAt(0) always has a
            // character to read; only that first letter is sent, e.g. "Female" gives "F".
            String shortGender = String.valueOf(txtGender.getText().toString().charAt(0));

            Log.i("SHORTGENDER", shortGender + "");

            // The three-field constructor sets only date of birth, gender and country in the
            // request body; every other field is null.
            RegisterModel userInfo = new RegisterModel(dateOfBirth, shortGender, country);

            // Read before the request so the callback can pass it to getUserInfo once the update
            // succeeds.
            String USER_ID = sharedPrefs.getUserId();

            sendExtraUserDataToServer = apiEndpoints.updateUser("application/json", "bearer " + sharedPrefs.getUserToken(), userInfo);

            sendExtraUserDataToServer.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only status 204 counts as success; any other code, including 200, just logs
                    // the parsed error message.
                    if (response.code() == 204) {
                        // getUserInfo runs asynchronously, so ChoosePreferences opens without
                        // waiting for the local copy to be written.
                        getUserInfo(USER_ID);

                        Log.i("SHORTGENDER", shortGender + "");

                        Intent intent = new Intent(getApplicationContext(), ChoosePreferences.class);
                        intent.putExtra("where", "fromSignUp");
                        // Request code 111 is the one onActivityResult checks before closing this
                        // form.
                        startActivityForResult(intent, 111);
                    } else {
                        Log.i("GEBIIM", ResponseErrorHandler.parseError(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A network failure shows the throwable's message as a toast and leaves the
                    // form open for another try.
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ToastUtils.makeToast(this, getApplicationContext().getResources().getString(R.string.type_required));
        }
    }

    /**
     * Fetches the current user's details with the saved token, combines them with the given userId
     * and hands the result to SQLiteAsyncTask in WRITE mode; an error response is only logged.
     */
    private void getUserInfo(final String userId){
        callUser = apiEndpoints.getUserDetails("application/x-www-form-urlencoded", "bearer " + sharedPrefs.getUserToken());
        callUser.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                if(response.isSuccessful()){
                    RegisterModel user = new RegisterModel(userId, response.body().getFirstName(),response.body().getLastName(),response.body().getDateOfBirth(),
                            response.body().getGender(),response.body().getCountry(),response.body().getEmail(),response.body().getImage(),response.body().getProvider(), 1);
                    SQLiteAsyncTask sqLiteAsyncTask = new SQLiteAsyncTask(getApplicationContext(), "WRITE");
                    sqLiteAsyncTask.execute(user);
                }else{
                    Log.i("GEBIIM", ResponseErrorHandler.parseError(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                Log.i("ONFAILURE", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Shows ShowDialogFragment with a single TITLE argument, the kushtet_perdorimit string;
     * whyDoWeNeedThis below does the same with the why_need_this string.
     */
    public void termsOfCondition(View view) {
        ShowDialogFragment termsOfCondition = new ShowDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getResources().getString(R.string.kushtet_perdorimit));

        termsOfCondition.setArguments(bundle);
        termsOfCondition.show(getSupportFragmentManager(), "");
    }

    public void whyDoWeNeedThis(View view) {
        ShowDialogFragment whyDoWeNeedThis = new ShowDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getResources().getString(R.string.why_need_this));

        whyDoWeNeedThis.setArguments(bundle);
        whyDoWeNeedThis.show(getSupportFragmentManager(), "");
    }

    /**
     * Checks all three conditions without returning early: false if the birthday or gender text is
     * empty or the terms box is unchecked. Whitespace-only text counts as filled.
     */
    private boolean validData(TextView txtDatePicker, TextView txtGender, CheckBox mTermOfCondition) {
        boolean dataIsValid = true;

        if (txtDatePicker.getText().toString().equals("")) {
            dataIsValid = false;
        }
        if (txtGender.getText().toString().equals("")) {
            dataIsValid = false;
        }
        if (!mTermOfCondition.isChecked()) {
            dataIsValid = false;
        }

        return dataIsValid;
    }


    @Override
    public void onBackPressed() {
        /*
         * Blocking back button functionality. If user presses it, nothing happens
         * */
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the ChoosePreferences request closes this form; any other result
        // leaves the user here.
        if (resultCode == RESULT_OK && requestCode == 111) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        txtGender = null;
        mTermOfCondition = null;
    }
}

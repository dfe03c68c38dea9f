/*
 * Shows and edits the signed-in user's profile, or a login panel when there is no session. When
 * logged in, a background loader reads the stored user record from the local SQLite database and
 * fills the inputs. Tapping the photo, gender, birthday or country opens a picker. Saving
 * validates the fields and sends a RegisterModel to the server, carrying either the newly picked
 * photo or the stored image. A successful save clears the session, writes the returned record
 * locally and closes the screen, while log off clears local state and sends token-removal and
 * logout requests. The login button starts LoginActivity with request code 111, and its result
 * refreshes the basket badge and runs afterLogin.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketActivity;
import com.calbezo.thebigoffapp.Activity.Profile.ChangePassword.ChangePassword;
import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryModel;
import com.calbezo.thebigoffapp.Activity.Profile.Gjinia;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ApiError;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.CountryPicker;
import com.calbezo.thebigoffapp.Activity.Utils.DatePicker;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteAsyncTask;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own LoaderCallbacks, so the profile record read by ReadProfileInfo is
 * delivered to onLoadFinished here.
 */
public class AccountActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<RegisterModel> {
    /*
     * Variable declaration
     */
    private TextView USERNAME;
    private TextView USER_EMAIL;
    private EditText firstName;
    private EditText lastName;
    private TextView birthday;
    private TextView gender;
    private TextView country;
    private ImageView userProfileImage;
    private EditText email;
    private Button saveChanges;
    private TextView selectedGender;
    private SharedPrefs sharedPrefs;
    private RelativeLayout genderHolder;
    private RelativeLayout birthdayHolder;
    private RelativeLayout countryHolder;
    /*
     * The values stored in these String variables will hold the text that the end user has typed
     * in the EditText and TextView widgets.
     */
    private String strFirstName, strLastName, strGender, strEmail, strBirthday, strCountry;
    /**
     * This holds the full-size bitmap picked in onActivityResult. A non-null value makes
     * saveChanges upload a new photo through BitMapToString. While it stays null, the stored image
     * from tempRegisterModel is sent instead.
     */
    private Bitmap bm;
    private ApiEndpoints apiEndpoints;
    /*
     * The registerModel instance holds the information that have been read from the local database
     */
    private RegisterModel tempRegisterModel;
    /**
     * Each request field is reassigned on every call, so it always holds the most recent request
     * of its kind.
     */
    private Call<RegisterModel> updateUser;
    private Call<List<CountryModel>> callCountries;
    private Call<Void> removeTokenID;
    private Call<Void> logOut;
    /**
     * Request code 3 marks the image-picker result, which onActivityResult tells apart from the
     * login result that uses 111.
     */
    public static final int REQUEST_CODE = 3;
    public Uri imgUri;

    /**
     * This is a quality-10 JPEG round trip of bm, used only for the on-screen preview. The upload
     * re-encodes the original bm at quality 50.
     */
    private Bitmap compressedBitmap;
    /**
     * One Dialog is reused as the full-screen loading overlay for profile updates. Both update
     * callbacks dismiss it.
     */
    private Dialog photoDialog;
    private TextView log_off;
    /**
     * This panel covers the profile while there is no session. It is toggled in onCreate, onResume
     * and after the login result.
     */
    private View loginView;
    private TextView loginText;
    private Button buttonLogin;

    /*
     * ****************************************************************************
     * @onCreate : The onCreate(); method is overridden to initialize all the views and variables
     *             declared above.
     * ****************************************************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llogaria);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* ******************************************************************************
         * INSTANTIATING ALL THE WIDGET AND VARIABLES THAT ARE USED IN THIS ACTIVITY
         * *******************************************************************************/
        //sharedPreference instance that holds the saved user state
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());
        //TextView that holds the value of the gender chosen by the user
        selectedGender = findViewById(R.id.user_gender);
        //ImageView that will display the image
        userProfileImage = findViewById(R.id.user_profile_image);
        /*
         * The TextViews that display the user's name and email
         */
        USERNAME = findViewById(R.id.USERNAME);
        USER_EMAIL = (TextView) findViewById(R.id.USER_EMAIL);
        //The widgets that will display the data that was read from the database
        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        birthday = findViewById(R.id.user_birthday);
        gender = findViewById(R.id.user_gender);
        country = findViewById(R.id.user_country);
        email = findViewById(R.id.user_email);
        saveChanges = findViewById(R.id.save_changes);
        genderHolder = findViewById(R.id.gender_holder);
        countryHolder = findViewById(R.id.country_holder);
        birthdayHolder = findViewById(R.id.birthday_holder);
        /* ***************************************************************************
         *          INSTANTIATING THE RETROFIT API SERVICE CLASS
         * ***************************************************************************
         */
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        log_off = findViewById(R.id.log_off);
        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin = findViewById(R.id.button_login);

        photoDialog = new Dialog(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // keep the keyboard hidden

        // The login button is wired before the session check, so it works whenever the panel is
        // shown, including after log off.
        setLoginContent();

        if(sharedPrefs.logedIn()){
            afterLogin();
        }
        else {
            loginView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This runs from onCreate and again after a successful login result. initLoader with the same
     * id 1 reuses an existing loader instead of creating a second one.
     */
    private void afterLogin() {
        loginView.setVisibility(View.GONE);
        //starting the loader that reads the stored user info; the result arrives in onLoadFinished

        getSupportLoaderManager().initLoader(1, null, this);

        log_off.setOnClickListener(view -> {
            // The static basket list is shared with BasketActivity. It is emptied here so the
            // logged-off user's items do not stay in memory.
            if (null != BasketActivity.dailyProductModelList) BasketActivity.dailyProductModelList.clear();

            SharedPrefs sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());

            sharedPrefs.logout();

            String bearerToken = "Bearer " + sharedPrefs.getUserToken();
            // Both server requests are fire-and-forget. finish() only schedules the activity's
            // end, so logOut() below still runs and enqueues its call.
            removeTokenID(bearerToken, sharedPrefs.getUserRefreshedTokenID());
            finish();
            logOut();
        });
    }

    /*
     ****************************************************************************
     * @displayUserInfo: This method will set the data to the corresponding
     *                   Widgets
     ******************************************************************************
     */
    private void displayUserInfo(RegisterModel registerModel) {
        // A null record shows a toast and returns, leaving every field empty.
        if (registerModel == null) {
            ToastUtils.makeToast(getApplicationContext(), "registerModel eshte null");
            return;
        }
        else {
            // Any provider value other than the exact string "false" makes the profile read-only.
            // The save button is hidden, the inputs and picker rows are disabled, and the photo
            // stops responding to taps.
            if (!registerModel.getProvider().equals("false")) {
                saveChanges.setVisibility(View.GONE);
                firstName.setEnabled(false);
                lastName.setEnabled(false);
                birthdayHolder.setEnabled(false);
                genderHolder.setEnabled(false);
                email.setEnabled(false);
                countryHolder.setEnabled(false);
                userProfileImage.setClickable(false);
            }

            /*
             * The RegisterModel instance is kept so its image can be reused when the
             * profile is saved without a new photo.
             */
            tempRegisterModel = registerModel;

            /*
             * Setting the text for the corresponding UI widgets to the values read from the
             * database.
             */
            firstName.setText(registerModel.getFirstName());
            lastName.setText(registerModel.getLastName());
            // Gender is matched on its first letter, ignoring case: "m..." shows R.string.male and
            // "f..." shows R.string.female. Any other first letter leaves the gender TextView
            // unchanged.
            if (registerModel.getGender().substring(0, 1).toUpperCase().equals("M")) gender.setText(this.getResources().getString(R.string.male));
            else if (registerModel.getGender().substring(0, 1).toUpperCase().equals("F")) gender.setText(this.getResources().getString(R.string.female));
            email.setText(registerModel.getEmail());
            birthday.setText(registerModel.getDateOfBirth());
            country.setText(registerModel.getCountry());
            /*
             * THE BELOW TEXTVIEWS ARE DISPLAYED IN THE TOP OF THE PROFILE.
             */
            USERNAME.setText(registerModel.getFirstName() + " " + registerModel.getLastName());
            Log.i("IMAGE", registerModel.getImage());
            USER_EMAIL.setText(registerModel.getEmail());
        }

        // A non-empty image string is treated as Base64, decoded by StringToBitMap and shown
        // circle-cropped. An empty string shows the upload icon instead.
        if (!registerModel.getImage().equals("")) {
            Glide.with(getApplicationContext())
                    .load(StringToBitMap(registerModel.getImage()))
                    .apply(new RequestOptions().circleCrop())
                    .into(userProfileImage);
        }
        else if (registerModel.getImage().equals(""))
            Glide.with(getApplicationContext())
                    .load(R.drawable.upload_icon)
                    .into(userProfileImage);
    }

    /**
     * Sends the server logout with a JSON content type and the stored bearer token. The response
     * and any failure are ignored.
     */
    private void logOut() {
        logOut = apiEndpoints.logOut("application/json", "Bearer " +
                sharedPrefs.getUserToken());
        logOut.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server to drop the notification token id for this user. Only the HTTP status code
     * is logged.
     */
    private void removeTokenID(String bearer, String refreshedTokenID) {
        removeTokenID = apiEndpoints.removeNotificationToken(bearer, refreshedTokenID);
        removeTokenID.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("Removed", "" + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    public void updateOrUploadUserImage(View v) {
        Intent chooseImage = new Intent();
        chooseImage.setType("image/*");
        chooseImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(chooseImage, "Zgjedh Foton"), REQUEST_CODE);
    }

    /**
     * Encodes bm as a quality-50 JPEG and then as Base64 with DEFAULT flags, which wraps the
     * output in lines. Every 3 bytes become 4 characters, so a 30 000-byte JPEG gives about 40 000
     * characters plus line breaks. bm must be non-null, and saveChanges only calls this in that
     * case.
     */
    public String BitMapToString() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
        byte[] b = baos.toByteArray();
        return android.util.Base64.encodeToString(b, android.util.Base64.DEFAULT);

    }

    public void loadingUpdateUser() {
        photoDialog.setContentView(R.layout.loading_logging);
        photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        photoDialog.show();
        // The window is sized after show() so it fills the screen behind the transparent
        // background.
        photoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                imgUri = data.getData();
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // getBitmap loads the full-resolution image into bm, which stays unchanged for
                    // the upload. The quality-10 compression only feeds the preview bitmap.
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
                    bm.compress(Bitmap.CompressFormat.JPEG, 10, stream);
                    byte[] byteArray = stream.toByteArray();
                    compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    userProfileImage.setImageBitmap(compressedBitmap);
                    userProfileImage.setVisibility(View.VISIBLE);

                } catch (FileNotFoundException e) {
                    // FileNotFoundException is a subclass of IOException, so it must be caught
                    // first. Both branches just toast the message and keep the previous image.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else Toast.makeText(getApplicationContext(), "Diqka shkoj keq", Toast.LENGTH_LONG).show();

        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (sharedPrefs.logedIn()) {
                int sizeBasket = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                if (sizeBasket > 0) {
                    HomeFragment.basket_size.setText("" + sizeBasket);
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                } else
                    HomeFragment.basket_size.setVisibility(View.GONE);

                afterLogin();

            } else loginView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * selectedGender and gender are looked up from the same view id, so the choice Gjinia writes
     * is exactly what saveChanges reads back.
     */
    public void changeGender(View view) {
        Gjinia gjinia = new Gjinia();
        gjinia.setTextView(selectedGender);
        gjinia.show(getSupportFragmentManager(), "GENDER");
    }

    public void changePassword(View view) {
        // With no network the tap does nothing and gives no message.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            Intent changePass = new Intent(getApplicationContext(), ChangePassword.class);
            startActivity(changePass);
        }
    }

    /*
     * ****************************************************************************
     * @saveChanges : This method uses an event handler for a button, when it is clicked it saves the
     *                changes to the database, and uploads them to the backend server.
     * ****************************************************************************
     */
    public void saveChanges(View view) {
        // When offline, saving does nothing at all, without any message.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            /*
             * Setting some variables to the corresponding values for the UI widgets.
             */
            strFirstName = firstName.getText().toString().trim();
            strLastName = lastName.getText().toString();
            strEmail = email.getText().toString().trim();
            String genderText = gender.getText().toString().trim();
            // Only the first character of the shown gender label is sent. An empty label gives "",
            // which checkInputFields then rejects.
            strGender = genderText.isEmpty() ? "" : genderText.substring(0, 1);
            strCountry = country.getText().toString().trim();
            strBirthday = birthday.getText().toString().trim();

            /* ***************************************************************************
             *          GETTING ALL THE VARIABLES THAT HAVE BEEN MODIFIED IN THE
             *                UI, AND SENDING THEM TO THE BACKEND SERVER
             * ****************************************************************************
             */
            if (checkInputFields()) {
                try {
                    // With no new photo, the image from the loaded record is sent again, so the
                    // server keeps the current picture. Any exception from building or sending is
                    // shown as a short toast.
                    if (bm == null) {
                        RegisterModel updatedProfileInfo = new RegisterModel(strFirstName, strLastName,
                                strBirthday, strGender, strCountry, strEmail, tempRegisterModel.getImage());

                        updateUserInfo(updatedProfileInfo);
                    } else {
                        RegisterModel updatedProfileInfo = new RegisterModel(strFirstName, strLastName,
                                strBirthday, strGender, strCountry, strEmail, BitMapToString());

                        updateUserInfo(updatedProfileInfo);
                    }
                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The loading overlay is shown before the call is enqueued and dismissed in every callback. On
     * success the session is cleared, the returned record is written locally and the screen
     * closes. On an HTTP error the parsed ApiError message is toasted, and on a transport failure
     * the throwable's message is.
     */
    private void updateUserInfo(RegisterModel registerModel) {
        updateUser = apiEndpoints.updateUserProfile("bearer " + sharedPrefs.getUserToken(), registerModel);

        loadingUpdateUser();
        updateUser.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {

                if (response.isSuccessful()) {
                    sharedPrefs.logout();
                    updateLocalDB(response.body());
                    photoDialog.dismiss();
                    finish();
                } else {
                    ApiError apiError = ResponseErrorHandler.parseError(response);
                    photoDialog.dismiss();
                    Toast.makeText(getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                photoDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The write runs on a background task, so the finish() that follows does not wait for it to
     * complete.
     */
    private void updateLocalDB(RegisterModel registerModel) {
        new SQLiteAsyncTask(getApplicationContext(), "UPTADE").execute(registerModel);
    }

    /**
     * This returns null whenever decoding fails. Bad Base64 throws IllegalArgumentException, and
     * bytes that are not an image make decodeByteArray return null, so bitmap.toString() throws.
     * Both cases are caught below.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            Log.i("BITMAPI", bitmap.toString());
            return bitmap;
        } catch (Exception e) {
            Log.i("GABIMI", e.getMessage());
            return null;
        }
    }

    /**
     * Every rule is checked without stopping early, so all invalid fields show their errors at
     * once. The result is false if any rule fails.
     */
    private boolean checkInputFields() {
        boolean ok = true;

        if (strFirstName.equals("")) {
            firstName.setError("Shkruani email Emrin");
            ok = false;
        }
        if (strLastName.equals("")) {
            lastName.setError("Shkruani Mbiemrin");
            ok = false;
        }
        if (strGender.equals("")) {
            gender.setError("Gjinia duhet t\u00eb caktohet!");
            ok = false;
        }
        if (strBirthday.equals("")) {
            birthday.setError("Dit\u00eblindja nuk duhet t\u00eb jet\u00eb e zbraz\u00ebt");
            ok = false;
        }
        if (strCountry.equals("")) {
            country.setError("Shteti nuk duhet t\u00eb jet\u00eb i zbraz\u00ebt");
            ok = false;
        }
        if (strEmail.trim().length() < 0 || !Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
            email.setError("Emaili nuk \u00ebsht\u00eb n\u00eb form\u00ebn e rregullt");
            ok = false;
        }

        return ok;
    }

    /* *********************************************************************************
     *                THIS METHOD SHOWS A DIALOG THAT CONTAINS A LIST OF ALL
     *                      COUNTRIES TO CHOOSE FROM
     * *********************************************************************************
     */
    public void getCountries(View view) {
        // The country list is fetched on every tap. Only a 200 response with a body opens the
        // picker, which writes the chosen country into the country TextView. Failures are only
        // logged.
        callCountries = apiEndpoints.getStates();

        callCountries.enqueue(new Callback<List<CountryModel>>() {
            @Override
            public void onResponse(Call<List<CountryModel>> call, Response<List<CountryModel>> response) {
                if (response.code() == 200 && response.body() != null) {
                    CountryPicker countryPicker = new CountryPicker(); // INITIATING A DIALOG
                    countryPicker.setTextViewAndCountries(country, response.body());   // PASSING A TEXT VIEW TO DISPLAY THE SELECTED COUNTRY
                    countryPicker.show(getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onFailure(Call<List<CountryModel>> call, Throwable t) {
                Log.i("ONFAILURE", String.valueOf(t.getMessage()));
            }
        });

    }

    public void changeBirthday(View view) {
        // The picker writes the chosen date straight into the birthday TextView, which saveChanges
        // later reads as strBirthday.
        DatePicker datePicker = new DatePicker(); // INITIATING A DATEPICKER DIALOG
        datePicker.setTextView(birthday);         // PASSINIG THE TEXT-VIEW ITEM TO DISPLAY THE DATE THAT THE USER WAS SELECTED
        datePicker.show(getSupportFragmentManager(), "");
    }

    /*
     * ****************************************************************************
     * @ReadProfileInfo : Loads the stored user info from the local database in the background
     * ****************************************************************************
     */
    public static class ReadProfileInfo extends AsyncTaskLoader<RegisterModel> {
        public ReadProfileInfo(@NonNull Context context) {
            super(context);
        }

        @Nullable
        @Override
        public RegisterModel loadInBackground() {
            return new SQLiteManager(getContext()).getUserInfo();
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // forceLoad is needed because AsyncTaskLoader does not start a load by itself. With no
            // cached result, every start reads the database again.
            forceLoad();
        }
    }

    @NonNull
    @Override
    public Loader<RegisterModel> onCreateLoader(int id, @Nullable Bundle data) {
        // The id and bundle are ignored, since this activity only ever uses loader 1.
        return new ReadProfileInfo(getApplicationContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<RegisterModel> loader, RegisterModel data) {
        //displaying the user information to the corresponding UI widgets
        displayUserInfo(data);

        // displayUserInfo has just shown the stored image, so a photo picked earlier is put back
        // on top of it. Caching is disabled so Glide does not return an older copy for the same
        // bitmap.
        if (bm != null) {
            Glide.with(getApplicationContext())
                    .load(bm)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).circleCrop())
                    .into(userProfileImage);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<RegisterModel> loader) {
    }

    private void setLoginContent(){
        loginText.setText(R.string.login_for_my_account);
        buttonLogin.setOnClickListener(view -> {
            Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
            startActivityForResult(intent, 111);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This refreshes only the login panel's visibility for a session that changed while the
        // screen was in the background. It does not start the loader.
        if(sharedPrefs.logedIn())loginView.setVisibility(View.GONE);else loginView.setVisibility(View.VISIBLE);
    }
}

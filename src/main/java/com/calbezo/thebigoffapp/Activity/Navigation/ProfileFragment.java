/*
 * Shows the user's profile screen: a header with name, email and avatar, plus rows that each open
 * another activity when tapped. User details arrive by three paths: a loader started in onCreate
 * reads the local SQLite record in the background, onStart reads the same record on the main
 * thread, and, when that record is missing for a logged-in user, a Retrofit call fetches it from
 * the server, stores it and shows it. Views are bound in onCreateView before onViewCreated
 * attaches the listeners, and all three paths render through displayUserInfo. A granted location
 * permission result opens the map screen.
 */
package com.calbezo.thebigoffapp.Activity.Navigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Business.BusinessActivity;
import com.calbezo.thebigoffapp.Activity.Preferences.ChoosePreferences;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketActivity;
import com.calbezo.thebigoffapp.Activity.Profile.About;
import com.calbezo.thebigoffapp.Activity.Profile.Account.AccountActivity;
import com.calbezo.thebigoffapp.Activity.Profile.ChangePassword.ChangePassword;
import com.calbezo.thebigoffapp.Activity.Profile.Characteristics.CharacteristicsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Contact;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Help.HelpActivity;
import com.calbezo.thebigoffapp.Activity.Profile.LoyalityCard.CardRules;
import com.calbezo.thebigoffapp.Activity.Profile.LoyalityCard.LoyalityCardActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MapPackage.MapActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersActivity;
import com.calbezo.thebigoffapp.Activity.Profile.NotificationsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.PointsActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteAsyncTask;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the loader callbacks so the RegisterModel read by ReadProfileInfo comes back through
 * onLoadFinished on the main thread.
 */
public class ProfileFragment extends Fragment implements LoaderManager.LoaderCallbacks<RegisterModel> {
    private RelativeLayout preferencesHolder;
    private RelativeLayout notificationsHolder;
    private RelativeLayout help_holder,characteristics_holder;
    private RelativeLayout change_password_holder;
    private RelativeLayout accountHolder;
    private RelativeLayout aboutholder;
    private RelativeLayout basketHolder;
    private RelativeLayout contactHolder;
    private RelativeLayout businessHolder;
    private RelativeLayout ordersholder;
    /**
     * Rows that open the loyalty card, coupons, points and card rules screens.
     */
    private RelativeLayout kartela_lojalitetit_holder,cupons_holder,bigoff_card_holder,cardRules_holder;
    private TextView USER_NAME;
    private TextView USER_EMAIL;
    /**
     * Static so other classes can reach these views. They are reassigned on every onCreateView and
     * cleared in onDestroyView, so they point at the current layout only while it exists.
     */
    public static ImageView userImage;
    public static TextView badget_order;
    private SharedPrefs sharedPrefs;
    private RelativeLayout header_layout;

    private ApiEndpoints apiEndpoints;
    /**
     * Holds the call most recently enqueued by getUserDetails, replaced on each fetch.
     */
    private Call<RegisterModel> userDetails;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.profile, container, false);

        preferencesHolder = view.findViewById(R.id.preferences_holder);
        accountHolder = view.findViewById(R.id.user_account_holder);
        aboutholder = view.findViewById(R.id.about_holder);
        notificationsHolder = view.findViewById(R.id.notifications_holder);
        contactHolder = view.findViewById(R.id.contact_holder);
        USER_NAME = view.findViewById(R.id.USER_NAME);
        USER_EMAIL = view.findViewById(R.id.USER_EMAIL);
        userImage = view.findViewById(R.id.user_profile_image);
        businessHolder =  view.findViewById(R.id.business_holder);
        basketHolder = view.findViewById(R.id.basket_holder);
        ordersholder = view.findViewById(R.id.orders_holder);
        change_password_holder = view.findViewById(R.id.change_password_holder);
        kartela_lojalitetit_holder = view.findViewById(R.id.kartela_lojalitetit_holder);
        help_holder = view.findViewById(R.id.help_holder);
        characteristics_holder = view.findViewById(R.id.characteristics_holder);
        badget_order= view.findViewById(R.id.badget_order);
        header_layout = view.findViewById(R.id.header_layout);
        cupons_holder = view.findViewById(R.id.cupons_holder);
        bigoff_card_holder = view.findViewById(R.id.bigoff_card_holder);
        cardRules_holder = view.findViewById(R.id.cardRules_holder);
        // Created with each view so that getUserDetails, which onStart may call right after, has
        // an endpoint to use.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Sends the extra "where" with value "fromProfile" along with the preferences screen
        // intent.
        preferencesHolder.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), ChoosePreferences.class);
            intent.putExtra("where","fromProfile");
            startActivity(intent);
        });

        accountHolder.setOnClickListener(v->{
            startActivity(new Intent(getContext(), AccountActivity.class));
        });

        kartela_lojalitetit_holder.setOnClickListener(v->{
            startActivity(new Intent(getContext(), LoyalityCardActivity.class));
        });

        aboutholder.setOnClickListener(v->{
            startActivity(new Intent(getContext(), About.class));
        });

        notificationsHolder.setOnClickListener(v->{
            startActivity(new Intent(getContext(), NotificationsActivity.class));
        });

        contactHolder.setOnClickListener(v->{
            startActivity(new Intent(getContext(), Contact.class));
        });

        basketHolder.setOnClickListener(v->{
            startActivity(new Intent(getContext(), BasketActivity.class));
        });

        // Uses an anonymous class whose field send holds "profile", passed under the key
        // "fromProfile".
        businessHolder.setOnClickListener(new View.OnClickListener() {
            String send = "profile";
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BusinessActivity.class);
                intent.putExtra("fromProfile",send);
                startActivity(intent);
            }
        });

        ordersholder.setOnClickListener(v->{
            // These rows build the intent from the application context that FacebookSdk returns;
            // the fragment's startActivity still launches it through the host activity.
            startActivity(new Intent(FacebookSdk.getApplicationContext(), MyOrdersActivity.class));
        });

        change_password_holder.setOnClickListener(v->{
            startActivity(new Intent(FacebookSdk.getApplicationContext(), ChangePassword.class));
        });
        help_holder.setOnClickListener(v->{
            startActivity(new Intent(FacebookSdk.getApplicationContext(), HelpActivity.class));
        });
        characteristics_holder.setOnClickListener(v->{
            startActivity(new Intent(FacebookSdk.getApplicationContext(), CharacteristicsActivity.class));
        });
        bigoff_card_holder.setOnClickListener(v->{
            // These three intents also set FLAG_ACTIVITY_NEW_TASK, and the coupons intent adds
            // "From" with value "Profile".
            startActivity(new Intent(FacebookSdk.getApplicationContext(), PointsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        cupons_holder.setOnClickListener(v->{
            startActivity(new Intent(FacebookSdk.getApplicationContext(), CouponsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("From","Profile"));
        });
        cardRules_holder.setOnClickListener(v->{
            startActivity(new Intent(FacebookSdk.getApplicationContext(), CardRules.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });

        // Disabled views do not take clicks, so the email text and avatar are display-only here.
        USER_EMAIL.setEnabled(false);
        userImage.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // getView still returns this layout before super.onDestroyView, and the statics are
        // cleared only when they still point at this layout's views, so a newer instance that
        // already reassigned them keeps its references.
        View view = getView();
        if (view != null && view.findViewById(R.id.user_profile_image) == userImage) {
            userImage = null;
        }
        if (view != null && view.findViewById(R.id.badget_order) == badget_order) {
            badget_order = null;
        }
        super.onDestroyView();
    }

    /**
     * Request code matched by onRequestPermissionsResult to pick out the location request.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 5;
    private boolean mLocationPermissionGranted;


    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */

        int r = ContextCompat.checkSelfPermission(getContext(),
                   Manifest.permission.ACCESS_FINE_LOCATION);
        // When the permission is already held the flag is set at once and no dialog is shown.
        if (r == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

                       mLocationPermissionGranted = false;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
                switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // The flag starts false and turns true only if the first result is granted; a
                // cancelled request gives an empty array and leaves it false.
                mLocationPermissionGranted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant opens the map screen at once, before the flag is set.
                    Intent intent = new Intent(getContext(), MapActivity.class);
                    startActivity(intent);
                    mLocationPermissionGranted = true;

                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once here; onStart and onLoadFinished both read the logged-in state from it.
        sharedPrefs = SharedPrefs.getSharedPrefs(FacebookSdk.getApplicationContext());
         // initLoader with id 1 reuses an existing loader across recreation instead of building a
         // new one, and onCreateLoader supplies it otherwise.
         getLoaderManager().initLoader(1,null,this);
    }


    private void displayUserInfo(RegisterModel user){
        // isAdded guards against rendering after the fragment is detached, such as when a network
        // reply arrives late. A null user shows a toast; for example, onStart passes null when no
        // SQLite record exists, so the toast appears while getUserDetails fetches the data.
        if(isAdded() && user != null){
            // A provider value of "true" hides the change-password row; any other value shows it.
            // getProvider and getImage must be non-null, as equals is called on them.
            if(user.getProvider().equals("true")){
                change_password_holder.setVisibility(View.GONE);
            }else{
                change_password_holder.setVisibility(View.VISIBLE);
            }
        // Joins first and last name with one space, so "Ana" and "Lee" become "Ana Lee".
        USER_NAME.setText(user.getFirstName()+ " " +user.getLastName());
        USER_EMAIL.setText(user.getEmail());
        // A non-empty image string is decoded from Base64 into a Bitmap and circle-cropped; the
        // else-if test is the exact complement, so an empty string always gets the bundled
        // user_image drawable.
        if(!user.getImage().equals("")){
            Glide.with(getContext()).load(StringToBitMap(user.getImage())).apply(new RequestOptions().circleCrop()).into(userImage);
        }else if(user.getImage().equals("")){
            Glide.with(getContext()).load(R.drawable.user_image).apply(new RequestOptions().circleCrop()).into(userImage);
        }
        }else{
            Toast.makeText(FacebookSdk.getApplicationContext(),"RegisterModel is null",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes with Base64.DEFAULT and then as an image; any exception during decoding returns
     * null, and decodeByteArray also returns null when the bytes are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
    }



    @Override
    public void onStart() {
        super.onStart();
         // For a logged-in user the SQLite record is read synchronously, and the header is shown
         // whether or not the record exists.
         if(sharedPrefs.logedIn()){
             RegisterModel userInfo = new SQLiteManager(FacebookSdk.getApplicationContext()).getUserInfo();
             if(userInfo == null){
                 // Missing local data triggers the server fetch, whose reply renders the header
                 // again when it arrives.
                 getUserDetails();
             }
           header_layout.setVisibility(View.VISIBLE);
           displayUserInfo(userInfo);
         }else{
             // Logged out: the header is hidden and the name, email and avatar fall back to
             // placeholders.
             header_layout.setVisibility(View.GONE);
             Glide.with(getContext()).load(R.drawable.user_image).apply(new RequestOptions().circleCrop()).into(userImage);
             USER_NAME.setText("Name");
             USER_EMAIL.setText("email");
         }
    }

    @Override
    public Loader<RegisterModel> onCreateLoader(int id, Bundle args) {
        // Only one loader id is used, so every request gets a ReadProfileInfo.
        return new ReadProfileInfo(getContext());
    }

    @Override
    public void onLoadFinished(Loader<RegisterModel> loader, RegisterModel data) {
        // Renders the loader's record the same way onStart does, so both may draw the same data;
        // for a logged-out user only the header and avatar are reset here.
        if(sharedPrefs.logedIn()){
            header_layout.setVisibility(View.VISIBLE);
            displayUserInfo(data);
        }else{
            header_layout.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.drawable.user_image).apply(new RequestOptions().circleCrop()).into(userImage);
        }
    }

    @Override
    public void onLoaderReset(Loader<RegisterModel> loader) {
    }

    /**
     * Static so the loader holds no reference to the fragment and can outlive a recreated view.
     */
    public static class ReadProfileInfo extends AsyncTaskLoader<RegisterModel>{

        public ReadProfileInfo(@NonNull Context context) {
            super(context);
        }

        @Nullable
        @Override
        public RegisterModel loadInBackground() {
            // Reads the same SQLite record as onStart, but through the application context that
            // FacebookSdk returns rather than the loader's context.
            return new SQLiteManager(FacebookSdk.getApplicationContext()).getUserInfo();
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // AsyncTaskLoader does not load on its own when started, so forceLoad runs
            // loadInBackground each time loading starts, with no cached result.
            forceLoad();
        }
    }

    private void getUserDetails() {
        // Without a connection it returns silently, leaving the header as onStart set it.
        if(!CheckNetwork.isInternetAvailable(FacebookSdk.getApplicationContext())){ //returns true if internet available
            return;
        }else {
            // Sends a form content type and an Authorization value of "bearer " plus the stored
            // token, for example "bearer abc123".
            userDetails = apiEndpoints.getUserDetails("application/x-www-form-urlencoded","bearer "+sharedPrefs.getUserToken());
            userDetails.enqueue(new Callback<RegisterModel>() {
                @Override
                public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                    if(response.code() == 200 && response != null){
                        // The cart count is stored as a string, so 3 is saved as "3".
                        sharedPrefs.saveUserNumberOfProducts(Integer.toString(response.body().getNumberOfProductsInCart()));
                         // Writes the body to SQLite in the background, so the next onStart finds
                         // a local record and skips the network call.
                         new SQLiteAsyncTask(FacebookSdk.getApplicationContext(),"WRITE").execute(response.body());
                        header_layout.setVisibility(View.VISIBLE);
                        displayUserInfo(response.body());

                    }else{
                        // Any status other than 200 shows this toast and leaves the header
                        // unchanged.
                        Toast.makeText(FacebookSdk.getApplicationContext(),"NULL RESPONSE", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RegisterModel> call, Throwable t) {
                    // Network or conversion failures show the throwable's message briefly.
                    Toast.makeText(FacebookSdk.getApplicationContext(),t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}

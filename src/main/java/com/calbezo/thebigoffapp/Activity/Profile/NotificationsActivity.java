/*
 * onCreate sets this activity as the shared change listener of all five switches, builds the
 * Retrofit endpoint interface and enqueues one settings request authorized with the stored user
 * token. The callback of that request copies the five returned flags into the switches and only
 * then sets settingsLoaded, which gates onCheckedChanged. After that, each change reads all five
 * switches into a fresh NotificationSettings and enqueues an edit request with it.
 * NotificationSettings serves as both the response body and the request body, mapped to JSON by
 * its Gson names, while makeNotification builds and posts a local notification on its own.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Five switches that mirror the user's notification settings on the server. Once the settings have
 * loaded, every toggle sends all five current values back to the server.
 */
public class NotificationsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    private ApiEndpoints apiEndpoints;
    private Switch on_off_switch_zbritjet,on_off_switch_ofertadhedhurate,
            on_off_switch_oferta,on_off_switch_produktetfavourite,on_off_switch_incart;
    /**
     * Prefix for the bearer scheme, joined with the stored token on each request; a null token
     * gives the text "Bearer null".
     */
    private String auth ="Bearer ";
    /**
     * A Retrofit Call runs only once, and a second enqueue on the same object throws
     * IllegalStateException, so a reload needs a new or cloned call.
     */
    private Call<NotificationSettings> settingsCall;
    private Call<Void> editNotificationSettings;
    /**
     * Stays false until a 200 response has been applied, so toggles made before then, or after a
     * failed load, are never sent.
     */
    private boolean settingsLoaded;
    private SharedPrefs sharedPrefs;
    private NotificationManager mNotificationManager;
    private final String CHANNEL_ID = "personal_notifications";
    private final int NOTIFICATION_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        on_off_switch_zbritjet = findViewById(R.id.on_off_switch_zbritjet);
        on_off_switch_ofertadhedhurate=findViewById(R.id.on_off_switch_ofertadhedhurate);
        on_off_switch_oferta=findViewById(R.id.on_off_switch_oferta);
        on_off_switch_produktetfavourite=findViewById(R.id.on_off_switch_produktetfavourite);
        on_off_switch_incart=findViewById(R.id.on_off_switch_incart);

        on_off_switch_incart.setOnCheckedChangeListener(this);
        on_off_switch_ofertadhedhurate.setOnCheckedChangeListener(this);
        on_off_switch_oferta.setOnCheckedChangeListener(this);
        on_off_switch_produktetfavourite.setOnCheckedChangeListener(this);
        on_off_switch_zbritjet.setOnCheckedChangeListener(this);

        apiEndpoints= ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs=SharedPrefs.getSharedPrefs(this);

        // The call is created once here and enqueued right away, so the token is read at this
        // point and not when the response arrives.
        settingsCall =apiEndpoints.getNotificationSettings(auth+sharedPrefs.getUserToken());
        getNotificationSettings();
    }

    private void getNotificationSettings(){
        // Retrofit on Android delivers these callbacks on the main thread, so the switches can be
        // changed here directly.
        settingsCall.enqueue(new Callback<NotificationSettings>() {
            @Override
            public void onResponse(Call<NotificationSettings> call, Response<NotificationSettings> response) {
                // Only a 200 response updates the switches; other codes and failures leave them at
                // their layout defaults. The getters return Boolean, so a null value throws when
                // it is unboxed for setChecked. setChecked fires onCheckedChanged for each switch
                // whose state changes, but no save is sent until the loaded values are all applied.
                if (response.code()==200){
                    NotificationSettings notificationSettings = response.body();
                    on_off_switch_zbritjet.setChecked(notificationSettings.getDiscount());
                    on_off_switch_ofertadhedhurate.setChecked(notificationSettings.getOffersAndGifts());
                    on_off_switch_oferta.setChecked(notificationSettings.getOffers());
                    on_off_switch_produktetfavourite.setChecked(notificationSettings.getFavoriteForProduct());
                    on_off_switch_incart.setChecked(notificationSettings.getInCart());
                    settingsLoaded = true;
                }
            }

            // Nothing is retried, so after a failure settingsLoaded stays false for the life of
            // this activity.
            @Override
            public void onFailure(Call<NotificationSettings> call, Throwable t) {

            }
        });
    }

    private void setEditNotificationSettings(){
        // Always fills all five values, not only the switch that changed, so each request carries
        // the full current state.
        NotificationSettings notificationSettings= new NotificationSettings();
        notificationSettings.setDiscount(on_off_switch_zbritjet.isChecked());
        notificationSettings.setOffersAndGifts(on_off_switch_ofertadhedhurate.isChecked());
        notificationSettings.setOffers(on_off_switch_oferta.isChecked());
        notificationSettings.setFavoriteForProduct(on_off_switch_produktetfavourite.isChecked());
        notificationSettings.setInCart(on_off_switch_incart.isChecked());

        // The field is reassigned on each toggle and earlier requests are not cancelled, so quick
        // toggles can have several requests in flight, each holding the state at its own moment.
        editNotificationSettings=apiEndpoints.editNotificationSettings("application/json",
                auth+sharedPrefs.getUserToken(),notificationSettings);
        editNotificationSettings.enqueue(new Callback<Void>() {
            // The outcome is not inspected, and the switches keep the user's values whatever the
            // server answers.
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Neither argument is used: which switch changed, and its new state, do not matter,
        // because setEditNotificationSettings rereads every switch.
        if (settingsLoaded) {
            setEditNotificationSettings();
        }
    }

    private void makeNotification(){
        String channelId = "notify_001";
        // The channel id given here matters only on O and later, where the id of the channel
        // created below replaces it; earlier versions ignore channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        //Make intent for send information to other class
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // Making pending intent
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, intent, 0);
        // When the notification is expanded, it shows this style's title and text in place of the
        // plain ones set below.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("Text");
        bigTextStyle.setBigContentTitle("News");
        bigTextStyle.setSummaryText("Text in detail");
        // A tap fires the PendingIntent built above, with request code 0 and flags 0, which opens
        // HomeActivity. A later call with an equal intent and the same code reuses that
        // PendingIntent.
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setContentTitle("Your Title");
        builder.setContentText("Your text");
        // Priority affects only versions before O; on O and later the channel's importance,
        // IMPORTANCE_DEFAULT here, governs.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setStyle(bigTextStyle);

        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId1 = "YOUR_CHANNEL_ID";
            NotificationChannel channel = new NotificationChannel(channelId1,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every call keeps a single channel.
            mNotificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId1);
        }

        // Because the id is always 0, each notification from this method replaces the previous one
        // if it is still shown.
        mNotificationManager.notify(0, builder.build());
    }

    public class NotificationSettings {

        @SerializedName("Discount")
        @Expose
        private Boolean Discount;
        @SerializedName("OffersAndGifts")
        @Expose
        private Boolean OffersAndGifts;
        @SerializedName("Offers")
        @Expose
        private Boolean Offers;
        @SerializedName("FavoriteForProduct")
        @Expose
        private Boolean FavoriteForProduct;
        @SerializedName("InCart")
        @Expose
        private Boolean InCart;

        public Boolean getDiscount() {
            return Discount;
        }

        public void setDiscount(Boolean Discount) {
            this.Discount = Discount;
        }

        public Boolean getOffersAndGifts() {
            return OffersAndGifts;
        }

        public void setOffersAndGifts(Boolean OffersAndGifts) {
            this.OffersAndGifts = OffersAndGifts;
        }

        public Boolean getOffers() {
            return Offers;
        }

        public void setOffers(Boolean Offers) {
            this.Offers = Offers;
        }

        public Boolean getFavoriteForProduct() {
            return FavoriteForProduct;
        }

        public void setFavoriteForProduct(Boolean FavoriteForProduct) {
            this.FavoriteForProduct = FavoriteForProduct;
        }

        public Boolean getInCart() {
            return InCart;
        }

        public void setInCart(Boolean InCart) {
            this.InCart = InCart;
        }

        @Override
        public String toString() {
            // Lists all five fields, and null values print as null.
            return "NotificationSettings{" +
                    "Discount=" + Discount +
                    ", OffersAndGifts=" + OffersAndGifts +
                    ", Offers=" + Offers +
                    ", FavoriteForProduct=" + FavoriteForProduct +
                    ", InCart=" + InCart +
                    '}';
        }
    }
}

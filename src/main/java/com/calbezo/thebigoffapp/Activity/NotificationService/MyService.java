/*
 * Receives Firebase Cloud Messaging pushes, turns their data payload into a tappable system
 * notification, and saves refreshed registration tokens to SharedPrefs. onMessageReceived passes
 * any message with a non-empty data map to showNotification. showNotification picks the screen to
 * open from the meta_key/meta_value pair, wraps it in a PendingIntent and posts it on the "GH"
 * channel. A notification payload is only logged.
 */
package com.calbezo.thebigoffapp.Activity.NotificationService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersActivity;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.Map;

public class MyService extends FirebaseMessagingService {

    String TAG = "notification";
    private ProductHome productHome;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            showNotification(remoteMessage);

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when a new FCM registration token is received.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // Every token refresh is written to SharedPrefs through storeToken.
        storeToken(token);
    }

    private void storeToken(String token) {
        //saving the token on shared preferences
        SharedPrefs.getSharedPrefs(getApplicationContext()).saveUserRefreshedTokenID(token);
    }

    private void showNotification(final RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String meta_key = data.get("meta_key");
        String meta_value = data.get("meta_value");
        String notificationId = data.get("notificationId");
        // Title and body are read from the data map, not from the notification payload, so a push
        // must send them as data keys. Missing keys give null text.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // All building and posting sits inside this check. On devices below Android O (API 26), a
        // data message is logged and no notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // HomeActivity is the target when meta_key is missing or matches none of the three
            // keys checked below.
            Intent notifyIntent = new Intent(getApplicationContext(), HomeActivity.class);
            // Putting the string constant first means a null meta_key just falls through to the
            // next check.
            if ("ProductID".equals(meta_key)) {

                notifyIntent = new Intent(getApplicationContext(), ProductDetails.class);
                notifyIntent.putExtra("from", "notification");
                // The product ID is passed as the raw string, while SupplierID below is parsed to
                // an int, so the two screens read extras of different types.
                notifyIntent.putExtra("productID", meta_value);
                notifyIntent.putExtra("id", notificationId);

            } else if ("SupplierID".equals(meta_key)) {

                notifyIntent = new Intent(getApplicationContext(), BusinessProfile.class);
                notifyIntent.putExtra("from", "notification");
                notifyIntent.putExtra("SupplierID", Integer.parseInt(meta_value));
                notifyIntent.putExtra("id", notificationId);

            } else if("OrderID".equals(meta_key)) {
                // For orders, a non-zero numeric ID is saved before the MyOrdersActivity intent is
                // built. A zero ID saves nothing, and a non-numeric value is logged; in both cases
                // the intent is still built.
                try {
                    if(Integer.parseInt(meta_value) != 0) {
                        SharedPrefs.getSharedPrefs(getApplicationContext()).saveOrderID(meta_value);
                        // This has its own catch because the outer one handles only
                        // NumberFormatException. Any other exception from showLog would otherwise
                        // leave showNotification before anything is posted.
                        try{
                            HomeActivity.showLog();
                        }catch(Exception e) {
                            Log.d("myservice_", e.getMessage());
                        }
                    }
                }catch (NumberFormatException e) {
                    Log.d("Err",e.getMessage());
                }
                notifyIntent = new Intent(getApplicationContext(), MyOrdersActivity.class);

            }
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the same
            // activity takes the new extras instead of keeping the old ones.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Creating a channel whose ID already exists does not change its importance, lights or
            // vibration. The settings below therefore take effect only when the channel is first
            // created.
            NotificationChannel channel = new NotificationChannel("GH", "notification", NotificationManager.IMPORTANCE_MAX);

            // Configure the notification channel.
            channel.setDescription("desc");
            channel.enableLights(true);

            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            channel.setLightColor(Color.RED);
            channel.shouldShowLights();

            // Off/on durations in milliseconds: wait 0, vibrate 50, pause 10, vibrate 50.
            channel.setVibrationPattern(new long[]{0, 50, 10, 50});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
            // The channel ID must match the one created above, or the notification is not shown on
            // Android O and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "GH");
            builder.setStyle(new NotificationCompat.InboxStyle());
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setVibrate(new long[]{0, 50, 10, 50})
                    .setContentIntent(mPendingIntent)
                    .setContentInfo("ASD");


            // The fixed ID 1 means each new push replaces the previous notification instead of
            // stacking beside it.
            notificationManager.notify(1, builder.build());

        }
    }
}

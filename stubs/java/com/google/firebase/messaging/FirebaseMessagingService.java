// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging),
// which Maven Central does not serve. Project-written: a plain Service that turns the intents it is
// started with into onMessageReceived / onNewToken calls; no connection to Firebase is made.
//
// Intents it understands:
//  - ACTION_MESSAGING_EVENT: every String extra is a data entry, except EXTRA_FROM (the sender) and
//    EXTRA_NOTIFICATION_BODY (the body of a notification payload);
//  - ACTION_NEW_TOKEN: EXTRA_TOKEN is the new registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_NOTIFICATION_BODY = "notification_body";
    public static final String EXTRA_TOKEN = "token";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String && !EXTRA_FROM.equals(key) && !EXTRA_NOTIFICATION_BODY.equals(key)) {
                        data.put(key, (String) value);
                    }
                }
            }
            String body = intent.getStringExtra(EXTRA_NOTIFICATION_BODY);
            onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_FROM), data,
                    body == null ? null : new RemoteMessage.Notification(body)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which Maven
// Central does not serve. Project-written: it holds only what MyService reads (sender, data map,
// notification body), and public constructors let the host or a test build a message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data) {
        this(null, data, null);
    }

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data == null ? Collections.<String, String>emptyMap() : data));
        this.notification = notification;
    }

    /** The sender, or null when unknown. */
    public String getFrom() {
        return from;
    }

    /** The data payload: never null, empty when the message has none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

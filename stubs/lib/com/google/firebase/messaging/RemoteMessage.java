/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging is not available
 * here). Built from the extras of a delivered intent as FCM lays them out: "from", the data pairs, and
 * the notification as "gcm.notification.title" / "gcm.notification.body". Only the members the app calls.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data payload: every string extra that is neither "from" nor a notification or gcm key. */
    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.equals("from") && !key.startsWith("google.")
                        && !key.startsWith("gcm.")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        if (bundle.getString("gcm.notification.title") == null && bundle.getString("gcm.notification.body") == null) {
            return null;
        }
        return new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

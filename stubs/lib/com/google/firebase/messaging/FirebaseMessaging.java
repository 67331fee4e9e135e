/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which can't
 * run here: it needs a Firebase project and Google's servers. Only the members the app calls. The token
 * is made on this machine (random, one per process) and handed back as a completed Task of the served
 * play-services-tasks. Messages reach the app's service through FirebaseMessagingService (see there).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token;

    private boolean autoInitEnabled;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    /** The registration token of this installation, made here once per process. */
    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            if (token == null) {
                byte[] bytes = new byte[24];
                new SecureRandom().nextBytes(bytes);
                StringBuilder sb = new StringBuilder("local:");
                for (byte b : bytes) {
                    sb.append(String.format("%02x", b & 0xFF));
                }
                token = sb.toString();
            }
            return Tasks.forResult(token);
        }
    }
}

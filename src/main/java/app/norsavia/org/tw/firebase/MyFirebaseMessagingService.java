/*
 * Receives push messages and new registration tokens. A message's body is broadcast inside the app
 * and shown as a notification, taken from the data payload when it has any entries and otherwise
 * from the notification payload, so one message yields at most one notification. A non-empty new
 * token is saved to shared preferences and kept in AppState.
 */
package app.norsavia.org.tw.firebase;

import android.content.SharedPreferences;

import app.norsavia.org.tw.Service.GcmIntentService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.service.AppState;

import e5.AppUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        boolean hasNoti = false;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            final String title = remoteMessage.getData().get("title");
            final String message = remoteMessage.getData().get("body");
            AppUtils.broadcastMessage(this, message);
            // Only the body is used; a data payload without a body key passes null on to both
            // calls.
            GcmIntentService.sendNotification(this, message);
            hasNoti = true;
        }


        // Check if message contains a notification payload; only used when no data payload was handled.
        if (remoteMessage.getNotification() != null && !hasNoti) {
            remoteMessage.getNotification().getTitle();
            final String message = remoteMessage.getNotification().getBody();
            AppUtils.broadcastMessage(this, message);
            GcmIntentService.sendNotification(this, message);
        }
    }

    @Override
    public final void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public final void onNewToken(String token) {
        if (token != null && !token.isEmpty()) {
            // Mode 0 is private mode, and commit writes synchronously, so the token is stored
            // before AppState is updated.
            SharedPreferences sharedPreferences = getSharedPreferences("SystemChoiceActivity", 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("registration_id", token);
            edit.commit();
            AppState.notice = token;
        }
    }
}

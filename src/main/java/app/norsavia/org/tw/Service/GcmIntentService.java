/*
 * Posts a pushed message as a system notification, and tapping it reopens HomeActivity with the
 * message attached. sendNotification builds the tap intent first. On API 26 and later it creates
 * the channel, then builds and posts the notification under a fixed id.
 */
package app.norsavia.org.tw.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.activity.HomeActivity;

/**
 * Shows a pushed message as a notification. Tapping it opens HomeActivity with the message as the
 * extra "NotificationMessage", which HomeActivity.onNewIntent routes.
 */
public final class GcmIntentService {

    /**
     * Every message uses the same id, so a newer notification replaces an earlier one instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * From API 26, a notification posted to a channel that does not exist is not shown, hence the
     * createNotificationChannel call below.
     */
    private static final String CHANNEL_ID = "app.norsavia.org.tw.push";

    public static void sendNotification(Context context, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("NotificationMessage", msg);
        // If HomeActivity is already in the task, the activities above it are cleared and the
        // existing instance receives the intent through onNewIntent instead of a new instance
        // starting.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extra with the latest message. FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing beyond updating its name, so
            // calling this on every message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The collapsed notification shows the single-line text, and expanding it shows the whole
        // message. Auto-cancel removes it once tapped.
        builder.setSmallIcon(R.mipmap.home_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new Notification.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}

/*
 * Handler that answers every message, whatever its contents, by calling launchCamera on the held
 * WebActivity, unless that activity is gone or finishing.
 */
package app.norsavia.org.tw.newversion.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakActivityHandler extends Handler {
    /**
     * Weak, so queued messages don't keep the activity reachable.
     */
    private final WeakReference activityRef;

    public WeakActivityHandler(WebActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        WebActivity activity;
        if ((activity = (WebActivity)this.activityRef.get()) != null && !activity.isFinishing()) {
            activity.launchCamera();
        }

    }
}

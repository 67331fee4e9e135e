package v4;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a short wake lock while a pushed message is handled: init acquires it, refresh releases
 * it.
 */
public final class ServiceManager {

    private static PowerManager.WakeLock wakeLock;

    public static void init(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app.norsavia.org.tw:message");
        wakeLock.acquire();
    }

    public static void refresh() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}

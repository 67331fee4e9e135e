/*
 * A self-rescheduling Handler that asks the engine's WifiManager to scan every 3 s, or checks
 * again after 100 ms once the engine is collected. scheduleScan removes any pending message first,
 * so only one is ever queued.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WifiScanTimer extends Handler {
    /**
     * handleMessage ignores this flag; WifiScanReceiver checks it before handling results.
     */
    boolean enabled = true;
    WeakReference viewRef;

    WifiScanTimer(LocationEngine le) {
        this.viewRef = new WeakReference(le);
    }

    final void scheduleScan(long delay) {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), delay);
    }

    @Override
    public final void handleMessage(Message message) {
        long delay = 100;
        if (this.viewRef.get() != null) {
            if (((LocationEngine) this.viewRef.get()).wifiManager != null) {
                ((LocationEngine) this.viewRef.get()).wifiManager.startScan();
            }
            System.currentTimeMillis();
            delay = 3000;
        }
        scheduleScan(delay);
    }
}

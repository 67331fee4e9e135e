/*
 * Handler on the main looper that calls LocationTracker.smooth on each message and reposts itself
 * after intervalMs while running is true. It holds the tracker weakly, so the chain ends once the
 * tracker is collected.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SmoothingHandler extends Handler
{
    boolean running;
    int intervalMs;
    WeakReference owner;
    
    @Override
    public final void handleMessage(final Message message) {
        // Returning without reposting ends the cycle.
        if (this.owner.get() == null) {
            return;
        }
        if (this.owner.get() != null) {
            LocationTracker.smooth((LocationTracker)this.owner.get());
        }
        if (this.running) {
            final long delay = this.intervalMs;
            // Removing pending messages first keeps at most one smoothing message queued.
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), delay);
        }
    }
    
    SmoothingHandler(final LocationTracker target) {
        super(Looper.getMainLooper());
        this.running = true;
        this.intervalMs = 50;
        this.owner = new WeakReference<LocationTracker>(target);
    }
}

/*
 * Runs a repeating tick on an Android Handler. Each message smooths the predictor's position,
 * updates its map view's heading histogram, and posts the next message after intervalMs. The
 * predictor is held weakly, and once it is collected or stop clears running, no further message is
 * posted.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PeriodicTicker extends Handler {
    private boolean running;
    WeakReference target;
    /**
     * Shared by all instances; start sets it to 10 ms.
     */
    static long intervalMs;

    PeriodicTicker(final PathPredictor referent) {
        super();
        this.running = false;
        this.target = new WeakReference(referent);
    }

    public final void stop() {
        this.running = false;
    }

    public final void start() {
        this.running = true;
        PeriodicTicker.intervalMs = 10L;
        // Clears any queued tick first so repeated start calls do not run two chains.
        this.removeMessages(0);
        this.sendMessageDelayed(this.obtainMessage(0), 0L);
    }

    @Override
    public final void handleMessage(final Message message) {
        final PathPredictor pathPredictor;
        if ((pathPredictor = (PathPredictor)this.target.get()) != null && this.running) {
            pathPredictor.smoothPosition();
            pathPredictor.mapView.updateHeadingHistogram();
            final long intervalMs = PeriodicTicker.intervalMs;
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), intervalMs);
        }
    }
}

package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * While the tracker is reachable, each message runs one update, which posts the next tick while
 * running. Once it is collected, nothing is posted.
 */
final class TickHandler extends Handler {
    private WeakReference targetRef;
    boolean ready;
    long lastTick;
    long startNanos;
    double accumulated;

    @Override
    public final void handleMessage(final Message message) {
        if (this.targetRef.get() != null) {
            ((PositionTracker)this.targetRef.get()).panToCurrentPosition();
        }
    }

    TickHandler(final PositionTracker referent) {
        super();
        this.ready = false;
        this.lastTick = 0L;
        this.startNanos = System.nanoTime();
        this.accumulated = 0.0;
        this.targetRef = new WeakReference(referent);
    }
}

/*
 * Runnable that primes the view's MapRefreshHandler so its next follow-mode tick both rotates and
 * recenters the map; both action values do the same.
 */
package com.fenrovia.engine;

final class DelayedViewTask implements Runnable {
    final SAILSMapView view;
    public final int action;

    public DelayedViewTask(SAILSMapView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0: {
                MapRefreshHandler handler = this.view.refreshHandler;
                handler.firstFrame = true;
                // Any value above 150 forces a recenter, and firstFrame forces a rotation.
                handler.frameCount = 1000;
                return;
            }
            default: {
                MapRefreshHandler handler = this.view.refreshHandler;
                handler.firstFrame = true;
                handler.frameCount = 1000;
                return;
            }
        }
    }
}

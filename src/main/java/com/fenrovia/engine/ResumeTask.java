/*
 * Delayed action chosen by kind: kind 0 follows up a failed BLE scan, and any other kind restarts
 * GPS updates on a LocationTracker.
 */
package com.fenrovia.engine;

import com.alveno.map.ui.activity.XJMapActivity;

final class ResumeTask implements Runnable {
    public final int kind;
    final Object target;
    final int delay;

    /**
     * Delay is the first argument. BleScanCallback passes the scan error code there, and kind 0
     * does not read it.
     */
    public ResumeTask(int delay, int type, Object obj) {
        this.kind = type;
        this.target = obj;
        this.delay = delay;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleScanCallback cb = (BleScanCallback) this.target;
                // Clearing handler lets the next failure arm a new resume. The hint appears only
                // if no scan result has cleared paused during the wait.
                cb.owner.handler = null;
                if (cb.owner.paused && cb.wifi.statusListener != null) {
                    XJMapActivity.showLocationHint(cb.wifi.statusListener.activity);
                    return;
                }
                return;
            default:
                LocationTracker lt = (LocationTracker) this.target;
                if (lt.locationManager.isProviderEnabled("gps")) {
                    lt.locationManager.removeUpdates(lt);
                    // Updates are removed before the request so the tracker is not registered
                    // twice. Delay sets the minimum time between fixes in ms, with a 1 m minimum
                    // distance.
                    lt.locationManager.requestLocationUpdates("gps", (long) this.delay, 1.0f, lt);
                    return;
                }
                return;
        }
    }
}

/*
 * Handles each Wi-Fi scan broadcast while the engine's watchdog is enabled. It updates the floor
 * result, passes the previous scan to estimateFromScans, stores the new scan and requests the next
 * one at once. This keeps scans running back to back, with WifiScanTimer's 3 s loop behind them.
 */
package com.fenrovia.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver {
    private int count = 0;
    ArrayList results;
    ArrayList batches;
    final LocationEngine owner;

    /**
     * results and batches stay null until this runs, so it must come before any broadcast handled
     * while the watchdog is enabled.
     */
    final void reset() {
        this.count = 0;
        this.batches = new ArrayList();
        this.results = new ArrayList();
        this.owner.wifiWatchdog.enabled = true;
        this.owner.wifiWatchdog.scheduleScan(0);
        this.owner.pathTracker.reset();
    }

    WifiScanReceiver(LocationEngine locationEngine) {
        this.owner = locationEngine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.owner.wifiWatchdog.enabled) {
            List<ScanResult> scanResults = this.owner.wifiManager.getScanResults();
            this.owner.lastResult = LocationEngine.updateFloorFromResult(this.owner, scanResults);
            if (this.count < 1) {
                if (this.count >= 1 && this.count < 1) {
                    List list = (List) this.batches.get(this.batches.size() - 1);
                    for (int i = this.count; i < 1; i++) {
                        this.batches.add(list);
                    }
                    LocationEngine.estimateFromScans(this.owner, this.batches);
                    for (int i2 = this.count; i2 < 1; i2++) {
                        this.batches.remove(this.count);
                    }
                }
            } else {
                // From the second scan on, results holds exactly the previous scan: it is
                // estimated, dropped, and then replaced by the current scan below.
                LocationEngine.estimateFromScans(this.owner, this.results);
                this.results.remove(0);
            }
            this.results.add(scanResults);
            // Each scan is appended to batches, which only reset clears.
            this.batches.add(scanResults);
            this.count++;
            if (this.owner.wifiWatchdog.enabled) {
                this.owner.wifiWatchdog.scheduleScan(0);
            }
        }
    }
}

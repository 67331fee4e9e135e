/*
 * Receives BLE scan events for a BeaconScanner: a failure marks it paused and arms a ResumeTask 3
 * s later, while each result clears the pause and goes to a new thread as a ScanResultTask.
 */
package com.fenrovia.engine;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

import java.util.List;

final class BleScanCallback extends ScanCallback {
    final LocationEngine wifi;
    final BeaconScanner owner;

    BleScanCallback(BeaconScanner be, LocationEngine wm) {
        this.owner = be;
        this.wifi = wm;
    }

    @Override
    public final void onScanFailed(int i) {
        this.owner.paused = true;
        // The null check keeps at most one resume pending; ResumeTask sets handler back to null
        // when it runs.
        if (this.owner.handler == null) {
            this.owner.handler = new Handler();
            this.owner.handler.postDelayed(new ResumeTask(i, 0, this), 3000);
        }
    }

    @Override
    public final void onScanResult(int i, ScanResult result) {
        super.onScanResult(i, result);
        this.owner.paused = false;
        new Thread(new ScanResultTask(this, 0, result)).start();
    }

    @Override
    public final void onBatchScanResults(List list) {
        super.onBatchScanResults(list);
        // Batch results only clear the pause; their list is not forwarded.
        this.owner.paused = false;
    }
}

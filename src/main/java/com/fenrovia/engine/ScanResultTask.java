/*
 * A Runnable that pairs a target with a payload so work can move to another thread.
 * BleScanCallback starts one on a new Thread for each BLE result, and it passes the device, RSSI
 * and raw advertisement bytes to BeaconScanner.onScanResult.
 */
package com.fenrovia.engine;

import android.bluetooth.le.ScanResult;

/**
 * kind 0 forwards a BLE result to BeaconScanner; any other kind resets the Config state to 0.
 */
final class ScanResultTask implements Runnable {
    public final int kind;
    final Object target;
    final Object payload;

    public ScanResultTask(Object currentCell, int type, Object entry) {
        this.kind = type;
        this.target = currentCell;
        this.payload = entry;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleScanCallback callback = (BleScanCallback) this.target;
                ScanResult result = (ScanResult) this.payload;
                // This runs on the worker thread, so onScanResult executes there and not on the
                // callback thread.
                BeaconScanner.onScanResult(callback.owner, result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                return;
            default:
                Config cfg = (Config) this.target;
                cfg.mode = 0;
                return;
        }
    }
}

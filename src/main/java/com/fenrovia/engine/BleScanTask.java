/*
 * Runs one Bluetooth step for a BeaconScanner, chosen by action: switching the adapter on and
 * posting follow-up tasks 500 ms later, refreshing the adapter and LE scanner once it is on,
 * restarting the scan, or starting the range checker.
 */
package com.fenrovia.engine;

import android.bluetooth.BluetoothManager;
import android.os.Handler;

import callback.MapContext;
import com.alveno.map.ui.activity.ActivityActionTask;
import com.alveno.map.ui.activity.XJMapActivity;

final class BleScanTask implements Runnable {
    public final int action;
    final BeaconScanner owner;

    public BleScanTask(BeaconScanner engine, int action) {
        this.action = action;
        this.owner = engine;
    }

    @Override
    public final void run() {
        BeaconScanner engine;
        switch (this.action) {
            case 0:
                engine = this.owner;
                // Actions 0 and 1 do nothing when there is no adapter.
                if (engine.bluetoothAdapter == null) {
                    return;
                }
                // If the adapter is already on, postDisableTask runs 500 ms later; otherwise the
                // adapter is switched on and followUpTask runs 500 ms later instead.
                if (engine.bluetoothAdapter.isEnabled()) {
                    new Handler().postDelayed(engine.postDisableTask, 500);
                    return;
                }
                engine.bluetoothAdapter.enable();
                new Handler().postDelayed(engine.followUpTask, 500);
                return;
            case 1:
                engine = this.owner;
                if (engine.bluetoothAdapter == null) {
                    return;
                }
                if (engine.bluetoothAdapter.isEnabled()) {
                    // The LE scanner is fetched only after the adapter reports enabled, because
                    // getBluetoothLeScanner returns null while Bluetooth is off.
                    engine.bluetoothAdapter = ((BluetoothManager) engine.owner.context.getSystemService("bluetooth")).getAdapter();
                    engine.leScanner = engine.bluetoothAdapter.getBluetoothLeScanner();
                    MapContext mapContext = engine.adapterCallback;
                    if (mapContext != null) {
                        XJMapActivity activity = mapContext.activity;
                        activity.runOnUiThread(new ActivityActionTask(activity, 4));
                        return;
                    }
                    return;
                }
                // Not on yet: the adapter is left as is and followUpTask is posted 500 ms later.
                new Handler().postDelayed(engine.followUpTask, 500);
                return;
            case 2:
                engine = this.owner;
                // While starting is set, a call only clears the flag. Later calls re-fetch the
                // adapter and scanner, mark the engine enabled and restart the scan by stopping
                // before starting.
                if (engine.starting) {
                    engine.starting = false;
                    return;
                }
                engine.bluetoothAdapter = ((BluetoothManager) engine.owner.context.getSystemService("bluetooth")).getAdapter();
                engine.leScanner = engine.bluetoothAdapter.getBluetoothLeScanner();
                engine.enabled = true;
                this.owner.stopScanning();
                this.owner.startScanning();
                return;
            case 3:
                engine = this.owner;
                // The stopping flag limits enable() to one request until stopping is cleared.
                if (!engine.stopping) {
                    engine.bluetoothAdapter.enable();
                    this.owner.stopping = true;
                    return;
                }
                return;
            default:
                engine = this.owner;
                // Any action above 3 starts the range checker, and only while the scanner is
                // scanning.
                if (engine.scanning) {
                    engine.rangeChecker.startScanning();
                    return;
                }
                return;
        }
    }
}

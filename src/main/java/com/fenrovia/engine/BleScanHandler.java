/*
 * Runs a continuous LE scan and, while it runs, flushes the scanner's batched results to the
 * owner's callback every 50 ms. startScanning and stopScanning set running; startScanning posts no
 * message itself, so the flush loop begins with the first message delivered while running is true.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BleScanHandler extends Handler {
    final BeaconScanner owner;
    boolean running;
    WeakReference ownerRef;

    final void stopScanning() {
        BeaconScanner owner = this.owner;
        if (owner.leScanner != null && owner.scanCallback != null
                && owner.bluetoothAdapter.isEnabled()) {
            owner.leScanner.stopScan(owner.scanCallback);
        }

        this.running = false;
    }

    BleScanHandler(BeaconScanner owner, BeaconScanner scanner) {
        this.running = false;
        this.owner = owner;
        this.ownerRef = new WeakReference(scanner);
    }

    final void startScanning() {
        BeaconScanner owner = this.owner;
        if (owner.leScanner != null && owner.scanCallback != null
                && owner.bluetoothAdapter.isEnabled()) {
            owner.leScanner.startScan(null, owner.scanSettings, owner.scanCallback);
        }

        this.running = true;
    }

    @Override
    public final void handleMessage(Message message) {
        // After stopScanning, the next tick exits without reposting, which ends the 50 ms loop.
        if (!this.running) {
            return;
        }

        BeaconScanner scanner = (BeaconScanner) this.ownerRef.get();
        if (scanner != null && scanner.leScanner != null) {
            BeaconScanner owner = this.owner;
            if (owner.scanCallback != null) {
                scanner.leScanner.flushPendingScanResults(owner.scanCallback);
            }
        }

        // Removing first keeps a single pending flush tick.
        this.removeMessages(0);
        this.sendMessageDelayed(this.obtainMessage(0), 50L);
    }
}

/*
 * Drives a Bluetooth LE duty cycle on a Handler: each tick flips between a scan phase and an idle
 * phase and reposts itself after that phase's interval. With a mode other than 0, entering the
 * scan phase starts the owner's LE scan and entering the idle phase stops it; mode 0 only toggles
 * the phase and reschedules. The loop acts only while scanEnabled is true and the weakly held
 * scanner is still alive, and stopScan ends it by clearing that flag.
 */
package com.fenrovia.engine;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BleScanCycleTimer extends Handler {
    final BeaconScanner owner;
    /**
     * Gate for every tick; once false, a delivered tick does nothing and posts no successor, so
     * the cycle ends.
     */
    boolean scanEnabled = false;
    /**
     * True while in the scan phase, which the next tick leaves after scanIntervalMs; while false,
     * the next tick enters the scan phase after idleIntervalMs.
     */
    boolean scanPhase = false;
    int scanIntervalMs = 5000;
    int idleIntervalMs = 600;
    public final int mode;
    WeakReference ownerRef;

    /**
     * Both branches remove any pending tick before posting, so at most one tick message is queued
     * at a time.
     */
    public final void scheduleNext(long delay) {
        switch(this.mode) {
            case 0:
                this.removeMessages(0);
                this.sendMessageDelayed(this.obtainMessage(0), delay);
                return;
            default:
                this.removeMessages(0);
                this.sendMessageDelayed(this.obtainMessage(0), delay);
                return;
        }
    }

    final void stopScan() {
        switch(this.mode) {
            case 0:
                this.scanEnabled = false;
                BluetoothAdapter adapter = this.owner.bluetoothAdapter;
                return;
            default:
                this.scanEnabled = false;
                BeaconScanner scanner = this.owner;
                // Same guard as handleMessage: stopScan is called only when a scanner and callback
                // exist and the adapter is on.
                if (scanner.leScanner != null && scanner.scanCallback != null
                        && scanner.bluetoothAdapter.isEnabled()) {
                    scanner.leScanner.stopScan(scanner.scanCallback);
                }
                return;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        BeaconScanner owner = this.owner;
        BeaconScanner scanner;
        switch(this.mode) {
            case 0:
                if (this.scanEnabled) {
                    scanner = (BeaconScanner) this.ownerRef.get();
                    if (scanner != null) {
                        BluetoothAdapter adapter = scanner.bluetoothAdapter;
                        if (!this.scanPhase) {
                            this.scanPhase = true;
                            this.scheduleNext((long) this.scanIntervalMs);
                        } else {
                            this.scanPhase = false;
                            this.scheduleNext((long) this.idleIntervalMs);
                        }
                    }
                }

                return;
            default:
                if (this.scanEnabled) {
                    scanner = (BeaconScanner) this.ownerRef.get();
                    if (scanner != null) {
                        if (!this.scanPhase) {
                            // Filters are null, so the scan is unfiltered and uses the owner's
                            // settings and callback.
                            if (scanner.leScanner != null && owner.scanCallback != null
                                    && scanner.bluetoothAdapter.isEnabled()) {
                                scanner.leScanner.startScan(null, owner.scanSettings, owner.scanCallback);
                            }

                            this.scanPhase = true;
                            this.scheduleNext((long) this.scanIntervalMs);
                        } else {
                            if (scanner.leScanner != null && owner.scanCallback != null
                                    && scanner.bluetoothAdapter.isEnabled()) {
                                scanner.leScanner.stopScan(owner.scanCallback);
                            }

                            this.scanPhase = false;
                            this.scheduleNext((long) this.idleIntervalMs);
                        }
                    }
                }

                return;
        }
    }

    /**
     * Mode 1 keeps the field defaults of 5000 ms scanning and 600 ms idle, and any other mode uses
     * 638 ms and 100 ms; handleMessage branches on mode 0 versus the rest, so mode 1 gets the
     * branch that drives the scanner.
     */
    public BleScanCycleTimer(BeaconScanner owner, BeaconScanner scanner, int mode) {
        this.mode = mode;
        switch(mode) {
            case 1:
                this.owner = owner;
                this.ownerRef = new WeakReference(scanner);
                break;
            default:
                this.owner = owner;
                this.scanEnabled = false;
                this.scanPhase = false;
                this.scanIntervalMs = 638;
                this.idleIntervalMs = 100;
                this.ownerRef = new WeakReference(scanner);
        }
    }
}

/*
 * Stand-in for FastBle's com.clj.fastble.BleManager (FastBle is not served by any registry here). Only
 * the members the app calls, under FastBle's names. Whether Bluetooth is on is the host's
 * BluetoothAdapter (Robolectric's shadow under tests); the one device in range is the meter stand-in
 * standin.GlucoseMeter, which answers the writes through the notify callback. Every callback is posted
 * to the main thread, as FastBle delivers them.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GlucoseMeter;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BleGattCallback> connected = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifying = new HashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private Runnable scanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    /**
     * This stub only stores the count and interval, which nothing else in it reads; FastBle uses
     * them to retry a failed connection.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** Reports the meter when it is in range and matches the rule; the scan ends after the rule's time-out. */
    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || scanCallback != null) {
            mainHandler.post(() -> callback.onScanStarted(false));
            return;
        }
        scanCallback = callback;
        scanResults = new ArrayList<>();
        mainHandler.post(() -> callback.onScanStarted(true));
        if (GlucoseMeter.isInRange() && matchesRule(GlucoseMeter.NAME, GlucoseMeter.MAC)) {
            final BleDevice meter = new BleDevice(GlucoseMeter.NAME, GlucoseMeter.MAC);
            mainHandler.post(() -> {
                if (scanCallback == callback) {
                    scanResults.add(meter);
                    callback.onScanning(meter);
                }
            });
        }
        scanEnd = this::cancelScan;
        mainHandler.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        final BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        mainHandler.removeCallbacks(scanEnd);
        final List<BleDevice> results = scanResults;
        scanCallback = null;
        mainHandler.post(() -> callback.onScanFinished(results));
    }

    private boolean matchesRule(String name, String mac) {
        if (scanRule.getDeviceMac() != null && !scanRule.getDeviceMac().isEmpty() && !scanRule.getDeviceMac().equalsIgnoreCase(mac)) {
            return false;
        }
        String[] names = scanRule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String n : names) {
            if (scanRule.isFuzzy() ? name.contains(n) : name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        mainHandler.post(() -> {
            if (GlucoseMeter.isInRange() && GlucoseMeter.MAC.equals(bleDevice.getMac())) {
                connected.put(bleDevice.getKey(), callback);
                callback.onConnectSuccess(bleDevice, null, 0);
            } else {
                callback.onConnectFail(bleDevice, new BleException(100, "connect failed"));
            }
        });
        // Always null in this stub, whereas FastBle's connect returns the BluetoothGatt of the
        // connection it starts.
        return null;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && connected.containsKey(bleDevice.getKey());
    }

    public void notify(final BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        final boolean ok = isConnected(bleDevice) && GlucoseMeter.SERVICE_UUID.equalsIgnoreCase(uuidService)
                && GlucoseMeter.CHARACTERISTIC_UUID.equalsIgnoreCase(uuidNotify);
        mainHandler.post(() -> {
            if (ok) {
                notifying.put(bleDevice.getKey(), callback);
                callback.onNotifySuccess();
            } else {
                callback.onNotifyFailure(new BleException(101, "this characteristic not support notify!"));
            }
        });
    }

    /** Writes one command to the meter; its reply comes back through the notify callback. */
    public void write(final BleDevice bleDevice, String uuidService, String uuidWrite, final byte[] data, final BleWriteCallback callback) {
        if (data == null || !isConnected(bleDevice) || !GlucoseMeter.SERVICE_UUID.equalsIgnoreCase(uuidService)
                || !GlucoseMeter.CHARACTERISTIC_UUID.equalsIgnoreCase(uuidWrite)) {
            mainHandler.post(() -> callback.onWriteFailure(new BleException(102, "write failed")));
            return;
        }
        mainHandler.post(() -> callback.onWriteSuccess(1, 1, data));
        final byte[] reply = GlucoseMeter.answer(data);
        if (reply == null) {
            return;
        }
        mainHandler.post(() -> {
            BleNotifyCallback notify = notifying.get(bleDevice.getKey());
            if (notify != null) {
                notify.onCharacteristicChanged(reply);
            }
            // After the close command the meter switches off
            if ((data[1] & 0xFF) == 0x50) {
                notifying.remove(bleDevice.getKey());
                BleGattCallback gatt = connected.remove(bleDevice.getKey());
                if (gatt != null) {
                    gatt.onDisConnected(false, bleDevice, null, 0);
                }
            }
        });
    }
}

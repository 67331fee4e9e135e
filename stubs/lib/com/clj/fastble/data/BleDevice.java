/*
 * Stand-in for FastBle's com.clj.fastble.data.BleDevice (FastBle is not served by any registry here).
 * A device found by the stand-in scan: name and MAC. Only the members the app calls.
 */
package com.clj.fastble.data;

public class BleDevice {

    private final String name;
    private final String mac;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /** Name and MAC together, as FastBle keys its devices. */
    public String getKey() {
        return name + mac;
    }
}

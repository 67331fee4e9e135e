/*
 * Stand-in for FastBle's com.clj.fastble.scan.BleScanRuleConfig (FastBle is not served by any registry
 * here): which devices a scan reports and how long it runs.
 */
package com.clj.fastble.scan;

import java.util.UUID;

/**
 * Builder setters write straight into one config and build() returns that same object, so setting
 * again after build() changes a config already handed out, unlike FastBle, which copies into a new
 * one.
 */
public class BleScanRuleConfig {

    UUID[] serviceUuids;
    String[] deviceNames;
    boolean fuzzy;
    String deviceMac;
    boolean autoConnect;
    long scanTimeOut = 10000;

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}

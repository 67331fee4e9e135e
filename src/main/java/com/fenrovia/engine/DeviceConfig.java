/*
 * Holds a device's type id and its latitude and longitude, all fixed at construction; the string
 * argument is compared but not kept.
 */
package com.fenrovia.engine;

final class DeviceConfig {
    final double longitude;
    final double latitude;
    final int typeId;

    DeviceConfig(final int typeId, final String s, final double latitude, final double longitude) {
        this.typeId = typeId;
        if (!s.equalsIgnoreCase("MN-S01")) {
            s.equalsIgnoreCase("MN-P01");
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

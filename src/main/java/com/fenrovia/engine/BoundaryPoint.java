package com.fenrovia.engine;

/**
 * A value read with a boundary segment or a beacon: the iBeacon major and minor as hex text, both
 * null when not known.
 */
final class BoundaryPoint {
    final String major;
    final String minor;

    BoundaryPoint() {
        this(null, null);
    }

    BoundaryPoint(String major, String minor) {
        this.major = major;
        this.minor = minor;
    }
}

/*
 * Links a MapFeature2 to its marker; the key is fixed, the marker replaceable.
 */
package com.fenrovia.engine;

import map.overlay.Marker;

public final class MarkerEntry {
    public final MapFeature2 key;
    public Marker drawable;

    MarkerEntry(MapFeature2 key, Marker drawable) {
        this.key = key;
        this.drawable = drawable;
    }
}

package com.fenrovia.engine;

import map.overlay.Marker;

/**
 * Pairs a region with its marker. OverlayManager matches the key by reference.
 */
public final class MarkerEntry {
    public final Region2 key;
    public Marker drawable;

    MarkerEntry(Region2 key, Marker drawable) {
        this.key = key;
        this.drawable = drawable;
    }
}

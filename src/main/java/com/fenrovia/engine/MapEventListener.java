/*
 * Callback for map updates: zoom changes reported as an integer level, and other map changes.
 */
package com.fenrovia.engine;

public interface MapEventListener {
    void onZoomChanged(int zoom);

    void onMapChanged();
}

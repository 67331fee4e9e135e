package com.fenrovia.engine.patterns;

/**
 * Anchor of the map icons: MapView loads "<name>.png" from this class's package as Java resources.
 */
public final class IconPatterns {
}

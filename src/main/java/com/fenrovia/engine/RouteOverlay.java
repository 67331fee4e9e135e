package com.fenrovia.engine;

import java.util.ArrayList;

/**
 * The route shown on the map view: its points (PathPoint, as FloorMap.buildRoute gives
 * them). MapEngine snaps the position to it.
 */
final class RouteOverlay {
    ArrayList points = new ArrayList();

    final int pointCount() {
        return points.size();
    }
}

/*
 * Wraps a map point as a graph node on a floor. lat and lng keep the point's pixel y and x, while
 * getX and getY return the longitude and latitude converted from them at zoom 22. children and
 * linked connect it to other nodes.
 */
package com.fenrovia.engine;

import e5.AppUtils;
import java.util.ArrayList;

final class ProjectedPoint {
    ProjectedPoint linked;
    MapFeature2 region;
    public ArrayList<ProjectedPoint> children;
    boolean selected;
    boolean visited;
    int index;
    final int slot;
    final double lat;
    final double lng;
    private final double x;
    private final double y;
    final FloorEntry station;

    public ProjectedPoint(final MapPoint mapPoint, final FloorEntry station) {
        this.linked = null;
        this.children = new ArrayList();
        this.visited = false;
        this.selected = false;
        // -1 until set.
        this.index = -1;
        this.slot = mapPoint.index;
        this.lng = mapPoint.x;
        this.lat = mapPoint.y;
        this.x = AppUtils.pixelXToLon(this.lng, 22.0f);
        this.y = AppUtils.pixelYToLat(this.lat, 22.0f);
        this.station = station;
        this.region = mapPoint.connection;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }
}

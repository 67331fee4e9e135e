/*
 * Converts a map point's zoom-22 pixel coordinates to latitude and longitude, keeping its index
 * and connection and taking the connection's road name as title.
 */
package com.fenrovia.engine;

import e5.AppUtils;

public final class PointFeature {
    public String title;
    public double longitude;
    public double latitude;
    public int index;
    public MapFeature2 source;

    PointFeature(MapPoint g, int x, String i) {
        index = x;
        latitude = AppUtils.pixelYToLat(g.y, 22.0F);
        longitude = AppUtils.pixelXToLon(g.x, 22.0F);
        title = (g.connection == null ? "" : g.connection.getRoadName());
        source = g.connection;
    }
}

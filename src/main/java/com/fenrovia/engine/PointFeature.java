package com.fenrovia.engine;

/**
 * Plain map point: a position and index, with its title and source taken from the point's feature.
 */
public final class PointFeature {
    public String title;
    public double longitude;
    public double latitude;
    public int index;
    public MapFeature2 source;

    /**
     * Copies the point's position; title falls back to an empty string when the point has no
     * feature.
     */
    PointFeature(MapPoint g, int x, String i) {
        index = x;
        latitude = g.latitude;
        longitude = g.longitude;
        title = (g.feature == null ? "" : g.feature.getRoadName());
        source = g.feature;
    }
}

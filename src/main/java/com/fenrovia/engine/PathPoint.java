/*
 * Holds a fixed latitude and longitude plus a mutable index, tag and marker. index starts at −1
 * and tag and marker start null.
 */
package com.fenrovia.engine;

public final class PathPoint
{
    public final double longitude;
    public final double latitude;
    public int index;
    public String tag;
    public MapFeature2 marker;
    
    /**
     * Takes latitude before longitude.
     */
    public PathPoint(final double latitude, final double longitude) {
        super();
        this.index = -1;
        this.tag = null;
        this.marker = null;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}

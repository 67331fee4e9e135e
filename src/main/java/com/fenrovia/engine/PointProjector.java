/*
 * Maps geographic points to Android Point positions, one method taking an offset.
 */
package com.fenrovia.engine;

import android.graphics.Point;

import geo.GeoPoint;

public interface PointProjector {
    Point toPointWithOffset(GeoPoint geoPoint, float offset);

    Point toPoint(GeoPoint geoPoint, Point out);
}

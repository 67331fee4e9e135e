/*
 * Models a map area or point of interest: its outline, its centroid and the floor it lies on.
 * setPoints stores an outline and recomputes the centroid, area returns its size, and contains
 * tests a point against it. The first two project the outline to zoom-22 pixels relative to its
 * first point. The five-argument constructor binds a floor by directory name, then looks up the
 * nearest dataset node, follows its linked node when there is one and marks that with pending.
 */
package com.fenrovia.engine;

import e5.AppUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A map polygon or point with a centroid, bound to one floor. PathPoint.latitude feeds the pixel x
 * axis and longitude the pixel y axis in every method here.
 */
public final class MapFeature2 {
    public List points;
    public double weight;
    public String name;
    public String label;
    public String code;
    public String kind;
    public ArrayList holes;
    /**
     * Integer.MAX_VALUE by default.
     */
    public int priority;
    public int sequence;
    /**
     * -1 by default.
     */
    public double distance;
    public int rank;
    boolean closed;
    boolean pending;
    /**
     * Nearest graph node found at construction, or the node it links to.
     */
    ProjectedPoint anchor;
    ArrayList cache;
    double centroidLat;
    double centroidLng;
    FloorEntry floor;

    public MapFeature2() {
        super();
        this.points = new ArrayList();
        this.label = null;
        this.code = null;
        this.kind = null;
        this.priority = Integer.MAX_VALUE;
        this.holes = new ArrayList();
        this.weight = 0.0;
        this.closed = false;
        this.distance = -1.0;
        this.rank = 0;
        this.pending = false;
        this.anchor = null;
        this.cache = null;
    }

    public MapFeature2(final String name, final double centroidLng, final double centroidLat, final String dirName, final MapEngine engine) {
        this.points = new ArrayList();
        this.label = null;
        this.code = null;
        this.kind = null;
        this.priority = Integer.MAX_VALUE;
        this.holes = new ArrayList();
        this.weight = 0.0;
        this.closed = false;
        this.distance = -1.0;
        this.rank = 0;
        this.pending = false;
        this.anchor = null;
        this.cache = null;
        this.bindStation(engine, dirName);
        this.centroidLat = centroidLat;
        this.centroidLng = centroidLng;
        this.name = name;
        // The lookup runs once: cache is still null here, and it needs a bound floor and loaded
        // nodes.
        if ((this.cache == null || this.cache.size() == 0) && !this.pending && this.floor != null && engine.locationEngine.dataset != null && engine.locationEngine.dataset.nodes != null) {
            // Arguments are passed as (centroidLng, centroidLat, level).
            this.anchor = engine.locationEngine.dataset.nearestNode(this.centroidLng, this.centroidLat, this.floor.level);
            if (this.anchor != null && this.anchor.linked != null) {
                this.anchor = this.anchor.linked;
                this.pending = true;
            }
        }
    }

    /**
     * If several floors share dirName, the last one wins. If none match, floor keeps
     * its previous value.
     */
    final void bindStation(final MapEngine mapEngine, final String dirName) {
        final Iterator<FloorEntry> iterator = mapEngine.locationEngine.dataset.floors.iterator();
        while (iterator.hasNext()) {
            final FloorEntry floor = iterator.next();
            if (floor.dirName.equals(dirName)) {
                this.floor = floor;
            }
        }
    }

    // Shoelace area of the outline in pixel space at zoom 22.
    public final double area() {
        // One slot more than the points, so the first point can be copied into the last slot to
        // close the ring.
        final TaggedPoint[] array = new TaggedPoint[this.points.size() + 1];
        int n = 0;
        TaggedPoint origin = null;
        final Iterator<PathPoint> iterator = this.points.iterator();
        while (iterator.hasNext()) {
            final PathPoint geoPoint = iterator.next();
            final double lonToPixelX = AppUtils.lonToPixelX(geoPoint.latitude, 22.0f);
            final double latToPixelY = AppUtils.latToPixelY(geoPoint.longitude, 22.0f);
            if (n == 0) {
                // Coordinates are taken relative to the first point, which keeps the products in
                // the sum small.
                origin = new TaggedPoint(this, lonToPixelX, latToPixelY);
            }
            final TaggedPoint taggedPoint = new TaggedPoint(this, lonToPixelX - origin.x, latToPixelY - origin.y);
            if (n == 0) {
                array[this.points.size()] = taggedPoint;
            }
            array[n] = taggedPoint;
            ++n;
        }
        double n4 = 0.0;
        // Shoelace sum: (0,0), (10,0), (10,10), (0,10) sums to 200 and gives an area of 100. With
        // no points the array has one null slot, the loop does not run, and the area is 0.
        for (int i = 0; i < array.length - 1; ++i) {
            n4 = array[i].x * array[i + 1].y + n4 - array[i].y * array[i + 1].x;
        }
        return Math.abs(n4 * 0.5);
    }

    public final double getCentroidLat() {
        return this.centroidLat;
    }

    public final double getCentroidLng() {
        return this.centroidLng;
    }

    public final String getDescription() {
        // "" when no floor is bound, as for Config.defaultRegion (my location).
        return this.floor != null ? this.floor.floorName : "";
    }

    public final String getRoadName() {
        if (this.floor != null) {
            return this.floor.dirName;
        }
        return null;
    }

    public final int getLevel() {
        if (this.floor != null) {
            return this.floor.level;
        }
        return 0;
    }

    public final String getDisplayName() {
        if (this.name == null) {
            return null;
        }
        return this.name.replace(" - ", "");
    }

    /**
     * Even-odd ray test: n is compared with PathPoint.latitude and n2 with longitude. Fewer than
     * three points or a NaN coordinate gives false.
     */
    public final boolean contains(final double n, final double n2) {
        final boolean b = false;
        if (Double.isNaN(n) || Double.isNaN(n2)) {
            return false;
        }
        if (this.points.size() < 3) {
            return false;
        }
        int i = this.points.size() - 1;
        boolean b2 = b;
        for (int j = 0; j < this.points.size(); ++j) {
            // Only edges whose ends lie on opposite sides of n2 count. The crossing latitude is
            // interpolated along the edge, and the flag flips when n lies below it. For the square
            // with latitude and longitude from 0 to 10 and query (5, 5), only the edge at latitude
            // 10 flips it, so the result is true.
            if (((PathPoint)this.points.get(j)).longitude > n2 != ((PathPoint)this.points.get(i)).longitude > n2) {
                if (n < (((PathPoint)this.points.get(i)).latitude - ((PathPoint)this.points.get(j)).latitude) * (n2 - ((PathPoint)this.points.get(j)).longitude) / (((PathPoint)this.points.get(i)).longitude - ((PathPoint)this.points.get(j)).longitude) + ((PathPoint)this.points.get(j)).latitude) {
                    b2 = !b2;
                }
            }
            // i trails j, so the first edge joins the last point to the first.
            i = j;
        }
        return b2;
    }

    public final void setPoints(final ArrayList<PathPoint> list) {
        // A single point only sets the centroid and leaves points unchanged.
        if (list.size() == 1) {
            this.centroidLat = list.get(0).longitude;
            this.centroidLng = list.get(0).latitude;
            return;
        }
        // Keeps the caller's list itself, not a copy, so later changes to it show here.
        this.points = list;
        final TaggedPoint[] array = new TaggedPoint[list.size() + 1];
        int n = 0;
        TaggedPoint origin = null;
        final Iterator<PathPoint> iterator = list.iterator();
        while (iterator.hasNext()) {
            final PathPoint geoPoint = iterator.next();
            final double lonToPixelX = AppUtils.lonToPixelX(geoPoint.latitude, 22.0f);
            final double latToPixelY = AppUtils.latToPixelY(geoPoint.longitude, 22.0f);
            if (n == 0) {
                origin = new TaggedPoint(this, lonToPixelX, latToPixelY);
            }
            final TaggedPoint taggedPoint = new TaggedPoint(this, lonToPixelX - origin.x, latToPixelY - origin.y);
            if (n == 0) {
                array[list.size()] = taggedPoint;
            }
            array[n] = taggedPoint;
            ++n;
        }
        double n4 = 0.0;
        double n5 = 0.0;
        double n6 = 0.0;
        for (int i = 0; i < array.length - 1; ++i) {
            // n7 is the cross product of consecutive vertices; n4 sums to twice the signed area,
            // and n5 and n6 to the area-weighted coordinate sums.
            final double n7 = -(array[i].y * array[i + 1].x - array[i].x * array[i + 1].y);
            n4 += n7;
            n5 += (array[i].x + array[i + 1].x) * n7;
            n6 += (array[i].y + array[i + 1].y) * n7;
        }
        // The centroid is sum / (6A) = n5 / (3 * n4), shifted back by the origin and converted
        // from zoom-22 pixels.
        this.centroidLat = AppUtils.pixelYToLat(n6 / (n4 * 3.0)  + origin.y, 22.0f);
        this.centroidLng = AppUtils.pixelXToLon(n5 / (n4 * 3.0) + origin.x, 22.0f);
    }
}

/*
 * Holds four fixed edges and works out a centre from the midpoint of each axis. For example,
 * latitudes 24 and 26 with longitudes 120 and 122 give (25, 121). The constructor does not check
 * that a minimum is below its maximum.
 */
package geo;

/**
 * A latitude/longitude box, given as bottom, left, top, right.
 */
public final class BoundingBox {
    public final double minLatitude;
    public final double minLongitude;
    public final double maxLatitude;
    public final double maxLongitude;

    public BoundingBox(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
    }

    public GeoPoint getCenter() {
        return new GeoPoint((minLatitude + maxLatitude) / 2.0D, (minLongitude + maxLongitude) / 2.0D);
    }
}

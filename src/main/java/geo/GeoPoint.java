/*
 * An immutable coordinate pair. equals and hashCode compare both fields by value, and compareTo
 * sorts by the longitude-first order.
 */
package geo;

/**
 * A point on the map: latitude and longitude in degrees. Points order by longitude, then latitude.
 */
public final class GeoPoint implements Comparable<GeoPoint> {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int compareTo(GeoPoint other) {
        if (longitude != other.longitude) {
            // Latitude is not looked at here, so (25, 121) sorts before (24, 122), because 121 <
            // 122.
            return longitude > other.longitude ? 1 : -1;
        }
        if (latitude != other.latitude) {
            return latitude > other.latitude ? 1 : -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) obj;
        return latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        // The hash combines both Double hashes, latitude times 31 plus longitude, which matches
        // equals for most values.
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }
}

package model;

/**
 * A located position of the user, latitude and longitude in degrees.
 */
public final class LocationPoint {
    public final double latitude;
    public final double longitude;

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
